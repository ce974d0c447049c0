// Stand-in for the Samsung Knox SDK, which no registry serves: refused without a licence.
package com.samsung.android.knox.restriction;

import com.samsung.android.knox.EnterpriseDeviceManager;

public class RestrictionPolicy {
    public boolean isSafeModeAllowed() { throw EnterpriseDeviceManager.unlicensed(); }

    public boolean allowSafeMode(boolean allow) { throw EnterpriseDeviceManager.unlicensed(); }
}
