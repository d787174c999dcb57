package com.mivaro.mobile.ebuy.snsdk.permission;

/**
 * How a permission request ended.
 */
public class PermissionResult {

    /** Every permission is granted. */
    public static final int RESULT_GRANTED = 10010;
    /** Some permission was refused; asking again may show the system dialog. */
    public static final int RESULT_DENIED = 10011;
    /** Some permission was refused for good ("don't ask again"). */
    public static final int RESULT_DENIED_FOREVER = 10012;

    public final int requestCode;
    public final int resultCode;
    public final String[] deniedPermissions;

    public PermissionResult(int requestCode, int resultCode, String[] deniedPermissions) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.deniedPermissions = deniedPermissions == null ? new String[0] : deniedPermissions;
    }
}
