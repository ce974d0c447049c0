// Stand-in for the Samsung Knox SDK, which no registry serves: the licence callback.
package com.samsung.android.knox.license;

public interface LicenseResultCallback {
    void onLicenseResult(LicenseResult licenseResult);
}
