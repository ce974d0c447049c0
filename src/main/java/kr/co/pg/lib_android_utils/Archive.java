/*
 * Reads the app's own package info from the package manager.
 */
package kr.co.pg.lib_android_utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts of the installed package.
 */
public class Archive {
    /** The package's versionName, or "" when the package manager does not know it. */
    public static String getVersion(Context context) {
        try {
            // Flags 0 asks for no extra details; versionName is null when the manifest sets none.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
