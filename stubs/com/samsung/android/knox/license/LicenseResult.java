// Stand-in for the Samsung Knox SDK, which no registry serves: the outcome of a licence request.
package com.samsung.android.knox.license;

public class LicenseResult {
    public enum Type { KLM_ACTIVATION, KLM_DEACTIVATION, ELM_ACTIVATION }

    /** The only answer this stand-in gives: the licence is refused. */
    public static final int ERROR_REFUSED = 1;

    private final Type type;
    private final String licenseKey;

    LicenseResult(Type type, String licenseKey) {
        this.type = type;
        this.licenseKey = licenseKey;
    }

    public Type getType() { return type; }

    public boolean isSuccess() { return false; }

    public boolean isActivation() { return type != Type.KLM_DEACTIVATION; }

    public String getLicenseKey() { return licenseKey; }

    public String[] getGrantedPermissions() { return new String[0]; }

    public int getErrorCode() { return ERROR_REFUSED; }
}
