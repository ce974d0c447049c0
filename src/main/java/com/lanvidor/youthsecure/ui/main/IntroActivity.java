/*
 * Acts as the splash and permission gate in front of MainActivity. On each onResume, until
 * permissions are granted, requestAppPermissions picks the permissions to ask for and hands them
 * to ZPermission. These are the storage permissions, plus the activity permissions when
 * ServerConfig allows sync. A denial closes the intro. After a grant on Android M or later, the
 * overlay permission is checked. If it is missing, a dialog sends the user to the overlay
 * settings, and onActivityResult decides whether MainActivity opens. If it is present,
 * MainActivity opens after a delay.
 */
package com.lanvidor.youthsecure.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.nav.dialog.ConfirmDialog;

import com.lanvidor.protection.service.AccessibilityBlocker;
import com.lanvidor.youthsecure.YouthSecure;
import app.nav.BaseActivity;
import com.lanvidor.youthsecure.config.AppResources;
import com.lanvidor.youthsecure.screening.ServerConfig;
import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.util.device.Logger;

import java.util.ArrayList;

import kr.co.pg.lib_android_utils.Toast;
import kr.co.pg.lib_comlib.algo.Singleton;
import kr.co.pg.lib_permission.PermissionListener;
import kr.co.pg.lib_permission.ZPermission;

public class IntroActivity extends BaseActivity {

	private Context context;
	private AccessibilityBlocker accessibilityBlocker = null;
	/**
	 * Request code for the overlay settings screen. onActivityResult takes the overlay path for
	 * any result that carries this same value, 0.
	 */
	private int overlayRequestCode = 0;
	/**
	 * Set true once ZPermission reports a grant. onResume asks for permissions only while this is
	 * false.
	 */
	private boolean permissionGranted = false;
	private PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissionList) {
			Toast.debug(getString(R.string.error_permission));
			// Any denied permission ends the intro without reaching MainActivity.
			closeActivity();
		}

		@Override
		public void onPermissionGranted() {
			Logger.debug("TAG", "## GRANTED");
			permissionGranted = true;

			// 오버레이 권한 부여 창으로 이동 ( OS 버전이 M (23) 이상이어야 한다. )
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// 오버레이 권한이 부여되어 있지 않으면,
				if (!Settings.canDrawOverlays(context)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ConfirmDialog dialog = new ConfirmDialog(context);
							// Back does not cancel the dialog, and the cancel and back callbacks
							// both close the intro, so only OK carries the flow on.
							dialog.setBackCancelable(false);
							dialog.setOkText(R.string.button_ok);
							dialog.setMessage("백그라운드 실행 시 접근성 권한 여부를 확인하여 다른 앱 위에 표시하는데 사용합니다.");
							dialog.setListener(new ConfirmDialog.Listener() {
								@Override
								public void onCancel() {
									closeActivity();
								}

								@Override
								public void onBack() {
									closeActivity();
								}

								@Override
								public void onOk() {
									// Cleared before leaving for the overlay settings, so the next
									// onResume runs requestAppPermissions again.
									permissionGranted = false;
									Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
											Uri.parse("package:" + context.getPackageName()));
									// The outcome comes back through onActivityResult under
									// overlayRequestCode.
									startActivityForResult(intent, overlayRequestCode);
								}
							});
							dialog.show();
						}
					});
				} else {// 오버레이 권한이 이미 부여되어 있음.
					// The overlay permission is already held, so MainActivity opens after 1500 ms
					// and the splash stays visible until then.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) {	// the user left with back during the delay
								return;
							}
							Intent i = new Intent(IntroActivity.this, MainActivity.class);
							startActivity(i);
							closeActivity();
						}
					}, 1500);
				}
			} else {// OS 버전이 M (23) 미만이면 그냥 런쳐 실행! 안드로이드 6.0 미만 버전은 오버레이 권한이 필요 없음
				Intent i = new Intent(IntroActivity.this, MainActivity.class);
				startActivity(i);
				closeActivity();
			}
		}
	};

	private void requestAppPermissions() {
		// Starts with the storage permissions and is widened to storageAndActivityPermissions
		// below when ServerConfig.canSync is true.
		String permissions[] = AppResources.storagePermissions;

		//스토리지 권한이 없으면 접근성서비스 중지 하도록 처리
		if ( ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			try {
				accessibilityBlocker = Singleton.getInstance(AccessibilityBlocker.class);
				if (accessibilityBlocker.isActive()) {	//접근성 실행 중이면 접근성 중지
					accessibilityBlocker.deactivate();
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		try {
			ServerConfig serverConfig = Singleton.getInstance(ServerConfig.class);
			if (serverConfig.canSync()) {
				permissions = AppResources.storageAndActivityPermissions;
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// ZPermission reports the outcome to permissionListener, which either closes the intro or
		// moves on to the overlay check.
		new ZPermission(this).setPermissions(permissions)
				.setPermissionListener(permissionListener)
				.setDenyTitle(R.string.permission_deny_title).setDenyMessage(R.string.permission_deny_mandatory_message)
				.setPackageName(getPackageName())
				.check();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The intro closes whichever way the overlay screen ends. MainActivity starts only if
		// canDrawOverlays is now true.
		if (requestCode == overlayRequestCode) {
			// 오버레이 권한을 부여하지 않음
			if (!Settings.canDrawOverlays(this)) {
				Toast.debug(getString(R.string.error_permission));
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}

			closeActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		YouthSecure.finishAllActivities();
		super.onCreate(savedInstanceState);
		super.setFullScreen(true);

		try {
			context = this;

			ServerConfig serverConfig = null;
			try {
				serverConfig = Singleton.getInstance(ServerConfig.class);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// Server type 5 selects the Gyeonggi layout. A null ServerConfig, for example after a
			// failed getInstance, or any other type falls back to the Seoul layout.
			if(serverConfig != null
				&& serverConfig.getServerType() == 5) {
				//경기도 스플래쉬 이미지 사용
				setContentView(R.layout.activity_intro_gyeonggi);
			} else {
				//서울 스플래쉬 이미지 사용
				setContentView(R.layout.activity_intro);
			}

			TextView versionTextView = findViewById(R.id.tvVersion);
			// The version label is fixed text here, unlike InfoActivity, which reads it through
			// Archive.getVersion.
			versionTextView.setText("v1.03");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("TAG", "##onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("TAG", "##onResume");

		// Checked on every resume, so the permission request repeats each time the screen comes
		// back until a grant is reported.
		if (!permissionGranted) {
			requestAppPermissions();
		}
	}

}
