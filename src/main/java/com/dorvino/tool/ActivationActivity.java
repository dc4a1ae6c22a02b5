/*
 * Works out whether the app counts as activated from the "activated" flag and "expire_time" in the
 * "activation" preferences, and shows that state, adding the expiry date when one is set. It also
 * shows the device's ANDROID_ID, which can be copied, and passes that id with the trimmed code the
 * user entered to LicenseCheck.verify. On success it stores the flag and code, starts MainActivity
 * and finishes itself; otherwise it stays open and shows a toast.
 */
package com.dorvino.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the activation state kept in the "activation" preferences that MainActivity checks, and
 * sends an entered code to the licence check.
 */
public class ActivationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        SharedPreferences sp = getSharedPreferences("activation", MODE_PRIVATE);
        // A value of 0, the default, means no expiry, so a set flag with no time stays active.
        // Only a positive time that is already past turns activation off.
        long expireTime = sp.getLong("expire_time", 0);
        // The same rule as MainActivity.checkActivation: an expired licence counts as not activated.
        boolean active = sp.getBoolean("activated", false)
            && !(expireTime > 0 && System.currentTimeMillis() > expireTime);
        String license = "未激活";
        if (active) {
            // The date uses the device's default locale. For example, an expiry 30 days ahead
            // shows as "已激活  有效期至 " followed by that day as yyyy-MM-dd.
            license = "已激活" + (expireTime > 0 ? "  有效期至 "
                + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(expireTime)) : "");
        }
        ((TextView) findViewById(R.id.tv_license)).setText(license);

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ((TextView) findViewById(R.id.tv_device_id)).setText("设备ID: " + deviceId);
        findViewById(R.id.btn_copy).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("device_id", deviceId));
            Toast.makeText(this, "设备ID已复制", Toast.LENGTH_SHORT).show();
        });

        EditText etCode = findViewById(R.id.et_code);
        findViewById(R.id.btn_activate).setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            if (code.isEmpty()) {
                Toast.makeText(this, "请输入激活码", Toast.LENGTH_SHORT).show();
            } else if (LicenseCheck.verify(deviceId, code)) {
                // Only the flag and the code are written here and expire_time is left as it was,
                // so a stored time in the past still makes this screen read as not activated.
                sp.edit().putBoolean("activated", true).putString("activation_code", code).apply();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                Toast.makeText(this, "激活码无效", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
