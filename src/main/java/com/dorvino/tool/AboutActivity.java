/*
 * Builds the about screen: a back button that closes it, a version label filled from the package
 * manager's record of this app, and a button that puts a fixed support id on the clipboard and
 * confirms it with a toast.
 */
package com.dorvino.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Software information, the disclaimer and the support contact shown in the about tab.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // The lookup is for this app's own package name; if it fails anyway, the exception is only
        // logged and the version label is left as it was.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本: " + version);
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        findViewById(R.id.btn_copy_wechat).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("wechat", "demo_support"));
            Toast.makeText(this, "微信号已复制: demo_support", Toast.LENGTH_SHORT).show();
        });
    }
}
