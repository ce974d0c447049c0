/*
 * Shows an information screen with the device serial number, links to the contract and open-source
 * screens, and dialogs that show the Android ID and the app version. Each long press on the serial
 * row adds one to longClickCount. Once the count passes six, handleLongClickThreshold stops the
 * monitor service and the accessibility service, releases the Knox license and removes the device
 * admin. onResume resets the count, so all the presses must happen within one visible session of
 * the screen.
 */
package com.lanvidor.youthsecure.ui.main;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.nav.dialog.ConfirmDialog;

import com.lanvidor.protection.service.ProtectionDeviceAdminReceiver;
import app.nav.BaseActivity;
import com.lanvidor.youthsecure.binding.BaseSettingsBinding;
import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.screening.KnoxLicenseManager;
import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.service.PGAccessibilityService;
import com.lanvidor.youthsecure.service.PGMonitorService;
import com.lanvidor.youthsecure.util.device.AppEnvUtils;
import com.lanvidor.youthsecure.util.device.Logger;

import kr.co.pg.lib_android_utils.Archive;
import kr.co.pg.lib_comlib.algo.Singleton;

public class InfoActivity extends BaseActivity {

	private BaseSettingsBinding binding;
	private Context context;
	/**
	 * Long presses on the serial row since the last onResume or since the threshold last fired.
	 */
	private int longClickCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_info);
		context = this;

		setTitleText(getString(R.string.activity_name_info));
		showBackButton();		//toolbar back btn

		binding.serialLayout.setVisibility(View.VISIBLE);	//serial number, long click service stop
		// Runs after context is assigned, since showSerialNumber reads it for the database lookup
		// and the warning string.
		showSerialNumber();
		binding.serialLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Logger.info(getClass().getSimpleName(), "onLongClick " + longClickCount);
				// The count is raised before the check, so the seventh press is the first to pass
				// the threshold: the count goes from 6 to 7, and 7 > 6 fires it.
				longClickCount++;
				handleLongClickThreshold();
				// Returning false leaves the long click unconsumed, so the view's default
				// long-click handling still runs.
				return false;
			}
		});

		binding.contractLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, ContractActivity.class);
				startActivity(i);
			}
		});

		binding.openSourceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, OpenSourceActivity.class);
				startActivity(i);
			}
		});

		binding.accessibilityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click already arrives on the main thread, so runOnUiThread runs this block
				// at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						  String uuid = AppEnvUtils.getAndroidId(context);
						String msg = String.format(getString(R.string.text_code_info), uuid);
						ConfirmDialog dialog = new ConfirmDialog(context);
						dialog.setBackCancelable(true);
						dialog.setOkText(R.string.button_ok);
						dialog.setMessage(msg);
						// All three callbacks are empty, so closing the dialog in any way triggers
						// nothing further.
						dialog.setListener(new ConfirmDialog.Listener() {
							@Override
							public void onCancel() {

							}

							@Override
							public void onBack() {

							}

							@Override
							public void onOk() {

							}
						});
						dialog.show();
					}
				});
			}
		});

		binding.versionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The version text fills text_version_info and is shown in the same kind
						// of inert confirm dialog as the Android ID.
						String versionName = Archive.getVersion(InfoActivity.this);
						String msg = String.format(getString(R.string.text_version_info), versionName);
						ConfirmDialog dialog = new ConfirmDialog(context);
						dialog.setBackCancelable(true);
						dialog.setOkText(R.string.button_ok);
						dialog.setMessage(msg);
						dialog.setListener(new ConfirmDialog.Listener() {
							@Override
							public void onCancel() {

							}

							@Override
							public void onBack() {

							}

							@Override
							public void onOk() {

							}
						});
						dialog.show();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Presses from earlier visits never count toward the threshold, because leaving and
		// returning starts again from zero.
		longClickCount = 0;
	}

	private void handleLongClickThreshold() {
		if (longClickCount > 6) {
			Logger.warn(InfoActivity.class.getSimpleName(), "checkLongClickCount");
			// The count resets before the teardown, so even if a step below throws, seven new
			// presses are needed to run it again.
			longClickCount = 0;
			// All steps share one try block, so an exception in one step skips every step after it
			// and is only printed.
			try {
				//백그라운드 중지
				AppEnvUtils.stopKeepAliveService(getApplicationContext(), PGMonitorService.class);

				//접근성 중지
				PGAccessibilityService.requestStop(true);

				//녹스 라이센스 해제
				KnoxLicenseManager manager = Singleton.getInstance(KnoxLicenseManager.class);
				// The Knox manager gets the application context and is made admin-removable before
				// its license is deactivated. Only after that is ProtectionDeviceAdminReceiver
				// removed as an active admin.
				manager.setContext(getApplicationContext());
				manager.setAdminRemovable(true);
				manager.deactivateKpeLicense();
				DevicePolicyManager dpm = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
				dpm.removeActiveAdmin(new ComponentName(getApplicationContext(), ProtectionDeviceAdminReceiver.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showSerialNumber() {
		String serialNumber = PGDatabase.selectSerialNumber(context);
		// A null serial shows the warning text instead. An empty string is displayed as it is.
		if (serialNumber == null) {
			binding.serialNumberText.setText(context.getString(R.string.text_serial_info_warning));
		} else {
			binding.serialNumberText.setText(serialNumber);
		}
	}
}
