// Stand-in for the Samsung Knox SDK, which no registry serves. This licence manager always
// refuses: every activation or deactivation reports failure, and the licence is never ACTIVE.
package com.samsung.android.knox.license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KnoxEnterpriseLicenseManager {
    private static final KnoxEnterpriseLicenseManager instance = new KnoxEnterpriseLicenseManager();

    public static KnoxEnterpriseLicenseManager getInstance(Context context) {
        return instance;
    }

    /**
     * Ignores packageName and always posts a refused result to the main thread.
     */
    public void activateLicense(String licenseKey, String packageName, LicenseResultCallback callback) {
        answer(new LicenseResult(LicenseResult.Type.KLM_ACTIVATION, licenseKey), callback);
    }

    public void deActivateLicense(String licenseKey, String packageName, LicenseResultCallback callback) {
        answer(new LicenseResult(LicenseResult.Type.KLM_DEACTIVATION, licenseKey), callback);
    }

    public ActivationInfo getLicenseActivationInfo() {
        return new ActivationInfo();
    }

    private static void answer(final LicenseResult result, final LicenseResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLicenseResult(result);
            }
        });
    }
}
