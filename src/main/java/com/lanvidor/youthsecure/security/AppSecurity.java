package com.lanvidor.youthsecure.security;

/**
 * The seed of the key that EncryptedPrefs encrypts its settings with.
 */
public class AppSecurity {
    public static String getKeySeed() {
        return AppSecurity.class.getPackage().getName() + ".prefs";
    }
}
