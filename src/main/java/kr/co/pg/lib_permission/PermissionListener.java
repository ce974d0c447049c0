/*
 * Callback that receives either a grant notice or the list of denied permissions.
 */
package kr.co.pg.lib_permission;

import java.util.ArrayList;

public interface PermissionListener {

	public void onPermissionGranted();

	public void onPermissionDenied(ArrayList<String> deniedPermissions);
}
