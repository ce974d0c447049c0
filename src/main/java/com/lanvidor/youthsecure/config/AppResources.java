package com.lanvidor.youthsecure.config;

import android.Manifest;
import android.graphics.Typeface;

public class AppResources {
    public static Typeface serifTypeface = Typeface.SERIF;
    public static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The same two storage permissions in the same order, plus ACTIVITY_RECOGNITION. Both arrays
     * are public and mutable.
     */
    public static String[] storageAndActivityPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACTIVITY_RECOGNITION};
}
