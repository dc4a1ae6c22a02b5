/*
 * Robolectric tests for the activation and about screens, reached the way a user would reach them.
 * The activation screen is opened either from the redirect that an unactivated MainActivity starts
 * or from a menu row through Screens.open. The tests check the licence text for an unactivated and
 * a dated licence, copying of the device id and the support id, the two refusal toasts, and the
 * version label.
 */
package com.dorvino.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationAboutTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void freshInstallIsNotActivatedAndEveryCodeIsRefused() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With no activation stored, the next intent MainActivity starts is the one opened here,
        // so this test also checks that redirect.
        ActivationActivity activation = Screens.start(org.robolectric.Shadows.shadowOf(Screens.main()).getNextStartedActivity());
        assertEquals("未激活", text(activation, R.id.tv_license));
        assertTrue(text(activation, R.id.tv_device_id).contains("a1b2c3"));
        activation.findViewById(R.id.btn_copy).performClick();
        assertEquals("a1b2c3", clipboard());

        // The first press has an empty code and hits the first branch. The next press uses a code
        // the check must reject for this device id, so nothing is stored and the screen stays
        // open.
        activation.findViewById(R.id.btn_activate).performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        ((EditText) activation.findViewById(R.id.et_code)).setText("ABCD-1234");
        activation.findViewById(R.id.btn_activate).performClick();
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.prefs("activation").getBoolean("activated", false));
        assertFalse(activation.isFinishing());
    }

    @Test
    public void activatedLicenceShowsItsExpiryDate() {
        // This is 30 days in milliseconds. The 30L forces long arithmetic, because the product,
        // 2,592,000,000, exceeds the int range.
        long expire = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        Screens.prefs("activation").edit().putLong("expire_time", expire).commit();
        // Screens.open also sets the activated flag, so with a future expiry the licence text
        // gains the formatted date.
        ActivationActivity activation = Screens.open(R.id.nav_utility, 7);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(expire));
        assertEquals("已激活  有效期至 " + date, text(activation, R.id.tv_license));
    }

    @Test
    public void aboutShowsVersionAndCopiesSupportId() {
        AboutActivity about = Screens.open(R.id.nav_about, 3);
        assertEquals("版本: 1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.btn_copy_wechat).performClick();
        assertEquals("demo_support", clipboard());
    }
}
