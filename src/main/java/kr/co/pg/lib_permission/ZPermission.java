/*
 * Builds a permission request through fluent setters. check() then tests each permission against
 * what is granted and either reports success directly or starts RequestActivity, passing the
 * missing permissions and the deny texts as extras. The listener travels through a static field
 * because the system creates the activity and it cannot be handed the object. The activity asks
 * Android, sorts the answers and reports to that field.
 */
package kr.co.pg.lib_permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks runtime permissions. Granted ones call onPermissionGranted at once; missing ones are asked
 * for from a see-through activity of its own, so the caller stays paused until the answer. A
 * denial shows the deny title and message with a way to the app's settings page, then calls
 * onPermissionDenied with the denied permissions.
 */
public class ZPermission {
	/**
	 * Shared with RequestActivity and replaced by each check that starts it, so the listener of
	 * the latest such check hears the answer.
	 */
	private static PermissionListener listener = null;

	private Context context;
	/**
	 * Empty by default, so check() without setPermissions calls onPermissionGranted at once.
	 */
	private String[] permissions = new String[0];
	private PermissionListener permissionListener = null;
	private String denyTitle = null;
	private String denyMessage = null;
	private String packageName = null;

	public ZPermission(Context context) {
		this.context = context;
	}

	public ZPermission setPermissions(String[] permissions) {
		this.permissions = permissions;
		return this;
	}

	public ZPermission setPermissionListener(PermissionListener permissionListener) {
		this.permissionListener = permissionListener;
		return this;
	}

	public ZPermission setDenyTitle(int resId) {
		this.denyTitle = context.getString(resId);
		return this;
	}

	public ZPermission setDenyMessage(int resId) {
		this.denyMessage = context.getString(resId);
		return this;
	}

	/**
	 * The package whose settings page the deny dialog opens.
	 */
	public ZPermission setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	public void check() {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// When nothing is missing, the listener is called synchronously on the caller's thread and
		// no activity starts.
		if (missing.isEmpty()) {
			permissionListener.onPermissionGranted();
			return;
		}
		listener = permissionListener;
		context.startActivity(new Intent(context, RequestActivity.class)
				.putExtra("permissions", missing.toArray(new String[0]))
				.putExtra("title", denyTitle).putExtra("message", denyMessage).putExtra("package", packageName));
	}

	public static class RequestActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Request code 1 is fixed, and onRequestPermissionsResult does not compare it.
			ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			final ArrayList<String> denied = new ArrayList<String>();
			// Positions in permissions and grantResults line up, so index i pairs each name with
			// its answer.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					denied.add(permissions[i]);
				}
			}
			if (denied.isEmpty()) {
				listener.onPermissionGranted();
				finish();
				return;
			}
			// AlertDialog buttons dismiss the dialog, so both Settings and OK end in onDismiss.
			// onDismiss reports the denial and closes this activity, and this happens even after
			// Settings has opened the app details page.
			new AlertDialog.Builder(this)
					.setTitle(getIntent().getStringExtra("title"))
					.setMessage(getIntent().getStringExtra("message"))
					.setPositiveButton(R.string.button_setting, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Builds a package: URI from the name given to setPackageName, which
							// the app details settings screen reads.
							startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
									Uri.parse("package:" + getIntent().getStringExtra("package"))));
						}
					})
					.setNegativeButton(R.string.button_ok, null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							listener.onPermissionDenied(denied);
							finish();
						}
					})
					.show();
		}
	}
}
