// Stand-in for the Samsung Knox SDK, which no registry serves: refused without a licence.
package com.samsung.android.knox.application;

import com.samsung.android.knox.EnterpriseDeviceManager;

public class ApplicationPolicy {
    public boolean updateApplication(String apkFilePath) { throw EnterpriseDeviceManager.unlicensed(); }
}
