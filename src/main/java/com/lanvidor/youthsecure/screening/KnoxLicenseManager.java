/*
 * Wraps Samsung Knox SDK calls for this app: it activates and deactivates the app's Knox
 * enterprise license and applies device policies such as safe mode, admin removability and package
 * updates. Activation is asynchronous. activateKpeLicense stores a listener and sends the request,
 * the SDK later calls LicenseCallback, and LicenseCallback routes the known result types to
 * handleLicenseResult, which calls the stored listener with success or failure. setContext must be
 * called before any other method, because every SDK entry point is obtained from the stored
 * context.
 */
package com.lanvidor.youthsecure.screening;

import android.content.Context;
import android.util.Log;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.license.ActivationInfo;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;
import com.samsung.android.knox.license.LicenseResult;
import com.samsung.android.knox.license.LicenseResultCallback;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * Samsung Knox SDK 라이선스 매니저
 * - Knox 라이선스 활성화/비활성화
 * - Knox Enterprise 라이선스 콜백 처리
 */
public class KnoxLicenseManager extends Singleton
{
	private final String tag = KnoxLicenseManager.class.getSimpleName();

	private Context context;
	/**
	 * Holds the listener from the latest activateKpeLicense call. Deactivation does not replace
	 * it, so deactivation results also go to this listener.
	 */
	private LicenseListener listener;

    public KnoxLicenseManager() {
	}

	public KnoxLicenseManager setContext(Context context) {
		this.context = context;
    	return this;
    }

	/**
	 * success is true only when the SDK reported success for the activation or deactivation.
	 */
	public interface LicenseListener {
		void onResult(boolean success);
	}

	/**
	 * KnoxEnterpriseLicenseManager 콜백 클래스
	 * - KPE 라이선스 활성화/비활성화 결과 처리
	 */
	public class LicenseCallback implements LicenseResultCallback
	{
		/**
		 * Knox 라이선스 결과 콜백
		 * - KLM(KPE) 활성화/비활성화 결과 처리
		 * - ELM(BCK) 활성화 결과 처리
		 */
		@Override
        public void onLicenseResult(LicenseResult licenseResult) {
            // Only these three types reach handleLicenseResult. Any other type is only logged, and
            // no listener is called, so a waiting caller never gets a result.
            switch(licenseResult.getType()) {
            case KLM_ACTIVATION:
                Log.i(tag, "KPE Activation result");
                handleLicenseResult(licenseResult);
                break;
                
            case KLM_DEACTIVATION:
                Log.i(tag, "KPE Deactivation result");
                handleLicenseResult(licenseResult);
                break;
                
            case ELM_ACTIVATION:
                Log.i(tag, "BCK activation result");
                handleLicenseResult(licenseResult);
                break;
                
            default:
                Log.e(tag, "Unknown error during " + licenseResult.getType());
            }
        }
    }

	/**
	 * 라이선스 결과 처리
	 * - 성공 시: 활성화/비활성화 성공 여부에 따른 처리
	 * - 실패 시: 에러 코드 기록
	 */
	private void handleLicenseResult(LicenseResult licenseResult) {
        Log.i(tag, "handleLicenseCallbackResponse");

        // The listener is read from the field when the result arrives, not when the request was
        // made. A later activateKpeLicense call therefore receives the results of earlier pending
        // requests.
        LicenseListener licenseListener = null;
        boolean licenseResultSuccess = false;

        if (licenseResult.isSuccess()) {
            if (licenseResult.isActivation()) { // Activation success scenario
                Log.i(tag, licenseResult.getLicenseKey() + " activated successfully");

                String[] permissions = licenseResult.getGrantedPermissions();
                for (String permission : permissions) {
                    Log.i(tag, permission);
                }
            } else { // Deactivation success scenario
                Log.i(tag, licenseResult.getLicenseKey() + " deactivated successfully");
            }

            licenseListener = listener;
            licenseResultSuccess = true;
        } else { // Error during activation/deactivation
            Log.e(tag, "Error during " + licenseResult.getType() +
                    " of license key " + licenseResult.getLicenseKey() + " with error code: "
                    + licenseResult.getErrorCode());

            // Failures are reported too, with success left false, so the caller hears back either
            // way.
            licenseListener = listener;
        }

        // When no listener has been stored, for example on deactivation before any activation, the
        // result is only logged.
        if (null != licenseListener) {
        	licenseListener.onResult(licenseResultSuccess);
		}
    }

	// KPE 라이선스 키
	private final String KPE_ENTERPRISE_LICENSE_KEY = "KNOX_LICENSE_KEY_PLACEHOLDER";

	// ##### 공개 메소드 #############################
	/**
	 * KPE 라이선스 활성화 요청
	 * - KnoxEnterpriseLicenseManager를 통한 라이선스 활성화
	 */
	public void activateKpeLicense(LicenseListener listener) {
		// Overwrites any earlier listener. Results of requests that are still pending go to this
		// one.
		this.listener = listener;

		Log.i(tag, "activateKPELicense");

    	KnoxEnterpriseLicenseManager manager = KnoxEnterpriseLicenseManager.getInstance(context);
    	LicenseCallback callback = new LicenseCallback();
    	// This returns before the result is known; the outcome arrives later through
    	// LicenseCallback. The request sends this app's package name along with the key.
    	manager.activateLicense(KPE_ENTERPRISE_LICENSE_KEY, context.getPackageName(), callback);

    	Log.i(tag, "activateKPELicense/KPE_KEY requested");
    }

    public void deactivateKpeLicense() {
		Log.i(tag, "deactivateKPELicense");

		KnoxEnterpriseLicenseManager manager = KnoxEnterpriseLicenseManager.getInstance(context);
		LicenseCallback callback = new LicenseCallback();
		// Uses the same key and package as activation. The result goes to whichever listener was
		// stored last.
		manager.deActivateLicense(KPE_ENTERPRISE_LICENSE_KEY, context.getPackageName(), callback);
    }

	// ##### Restriction ############################################
	/**
	 * Safe Mode 허용/비활성화 제어
	 * - RestrictionPolicy API 호출 로그 기록
	 */
	public void setSafeModeAllowed(boolean allow) {
    	try {
    		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
    		RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();

    		// The safe-mode setting is logged before and after allowSafeMode, so the log shows
    		// whether the change took effect.
    		Log.e(tag, "1 doAllowSafeMode/isSafeModeAllowed " + restrictionPolicy.isSafeModeAllowed());
			restrictionPolicy.allowSafeMode(allow);
			Log.e(tag, "2 doAllowSafeMode/isSafeModeAllowed " + restrictionPolicy.isSafeModeAllowed());
    	} catch (SecurityException e) {
			Log.e(tag, "SecurityException: " + e);
		}
    }

	/**
	 * 관리자 제거 가능 여부 제어
	 * - EnterpriseDeviceManager를 통한 관리자 권한 관리
	 */
	public void setAdminRemovable(boolean removable) {
		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);

			Log.e(tag, "1 doSetAdminRemovable/getAdminRemovable " + edm.getAdminRemovable());
			edm.setAdminRemovable(removable);
			Log.e(tag, "2 doSetAdminRemovable/getAdminRemovable " + edm.getAdminRemovable());
		} catch (SecurityException e) {
			Log.w(tag, "SecurityException: " + e);
		}
	}

	/**
	 * 애플리케이션 업데이트
	 * - ApplicationPolicy를 통한 패키지 업데이트 요청
	 */
	public void updateApplication(String apkFilePath) {
    	try {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
            ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();

            // The outcome is only logged. The caller is not told whether the update succeeded.
            if (true == applicationPolicy.updateApplication(apkFilePath)) {
            	Log.d(tag, "Updating an application package has been successful!");
            } else {
    			Log.w(tag, "Updating an application package has failed.");
            }
        } catch (SecurityException se) {
            se.printStackTrace();
            Log.w(tag, "SecurityException: " + se);
        }
    }

	/**
	 * Knox Premium 라이선스 활성 상태 확인
	 */
	public boolean isKpeLicenseActive() {
		boolean isKpeActive = false;

		try {
			KnoxEnterpriseLicenseManager manager = KnoxEnterpriseLicenseManager.getInstance(context);

			// Get license activation information of Knox Platform for Enterprise
			if (manager.getLicenseActivationInfo() != null) {

				// Check the activation state
				Log.i(tag, "isActivateKPELicense/state: " + manager.getLicenseActivationInfo().getState());

				if (manager.getLicenseActivationInfo().getState() == ActivationInfo.State.ACTIVE) {
					isKpeActive = true;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return isKpeActive;
	}
}
