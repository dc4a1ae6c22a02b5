package com.dorvino.tool;

/**
 * Stand-in for the vendor's licence check, which can't be had here. It refuses every code, so the
 * activation gate stays closed; no key, setting or date passes it.
 */
public final class LicenseCheck {
    private LicenseCheck() {}

    public static boolean verify(String deviceId, String code) {
        return false;
    }
}
