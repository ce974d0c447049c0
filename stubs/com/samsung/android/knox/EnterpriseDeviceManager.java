// Stand-in for the Samsung Knox SDK, which no registry serves. Without an active licence (the
// licence stand-in never activates one) every policy call is refused with a SecurityException.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

public class EnterpriseDeviceManager {
    private static final EnterpriseDeviceManager instance = new EnterpriseDeviceManager();

    public static EnterpriseDeviceManager getInstance(Context context) {
        return instance;
    }

    public RestrictionPolicy getRestrictionPolicy() { return new RestrictionPolicy(); }

    public ApplicationPolicy getApplicationPolicy() { return new ApplicationPolicy(); }

    public boolean getAdminRemovable() { throw unlicensed(); }

    public boolean setAdminRemovable(boolean removable) { throw unlicensed(); }

    public static SecurityException unlicensed() {
        return new SecurityException("Knox licence is not active");
    }
}
