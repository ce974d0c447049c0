package kr.co.pg.lib_phone.phone;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class Phone {

	/**
	 * 호 상태를 나타내는 값을 반환한다.
	 * 
	 * @param ctx
	 *            컨텍스트
	 * @return 호 상태를 나타내는 값, 각각의 관한 의미는 다음과 같다.<br>
	 *         <br>
	 *         <i>TelephonyManager.CALL_STATE_IDLE</i> : 대기중, 수화기 내려놓음<br>
	 * 
	 *         <i>TelephonyManager.CALL_STATE_OFFHOOK</i> : 통화, 수화기 들었음<br>
	 * 
	 *         <i>TelephonyManager.CALL_STATE_RINGING</i> : 수신대기<br>
	 *         <br>
	 *         <br>
	 * @see #isCallStateCalling(Context)
	 * @see #isCallStateIdle(Context)
	 * @see #isCallStateOffhook(Context)
	 * @see #isCallStateRinging(Context)
	 */
	public static int getCallState(Context ctx) {

		TelephonyManager telmgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		return telmgr.getCallState();
	}

	/**
	 * 셀 아이디를 반환한다.
	 * 
	 * @param ctx
	 *            컨텍스트
	 * @return 셀 아이디
	 */
	public static int getCellId(Context ctx) {

		// Stays 0 when there is no cell location, or when it is neither GSM nor CDMA.
		int cid = 0;

		TelephonyManager telmgr = (TelephonyManager) (ctx.getSystemService(Context.TELEPHONY_SERVICE));
		CellLocation cellLocation = telmgr.getCellLocation();

		if (cellLocation != null) {
			if (cellLocation instanceof GsmCellLocation) {
				GsmCellLocation gsmCellLoc = (GsmCellLocation) cellLocation;
				cid = gsmCellLoc.getCid();
			} else if (cellLocation instanceof CdmaCellLocation) {
				// Cdma인 경우 BaseStationId를 반환하도록 합니다.
				CdmaCellLocation cdmaCellLoc = (CdmaCellLocation) cellLocation;
				cid = cdmaCellLoc.getBaseStationId();
			}
		}

		return cid;
	}

	/**
	 * 단말에 등록되어 있는 DeviceID 반환 AndroidManifest.xml에 “READ_PHONE_STATE”권한 필요
	 * 
	 * @param ctx
	 * @return 단말할당된 DeviceID
	 */
	public static String getDeviceID(Context ctx) {
		TelephonyManager telmgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return telmgr.getDeviceId();
	}

	/**
	 * E164형태로 전화번호를 리턴한다.<br>
	 * 
	 * @param ctx
	 * @param phoneNumberSt
	 * @return
	 */
	public static String getE164PhoneNumberKr(Context ctx, String phoneNumberSt) {

		if (phoneNumberSt == null) {
			return phoneNumberSt;
		}

		// 해외번호인 경우
		if (phoneNumberSt.startsWith("+")) {
			return phoneNumberSt;
		}

		// 0 으로 시작하는 10~11자리 번호는 대한민국 번호라 생각하고 처리한다. +82 를 붙여서 변환한다.
		if (phoneNumberSt.startsWith("0") && phoneNumberSt.length() >= 10 && phoneNumberSt.length() <= 11) {
			return ("+82" + phoneNumberSt.substring(1).replace("-", ""));
		}

		return getE164PhoneNumberNonKr(ctx, phoneNumberSt);
	}

	public static String getE164PhoneNumberNonKr(Context ctx, String phoneNumberSt) {

		if (phoneNumberSt == null) {
			return null;
		}

		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = null;
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		// Parses with the network country first. If the result is not valid and the SIM country
		// differs, it is reparsed with the SIM country. The E.164 string is returned even when the
		// number is still invalid.
		String networkCountryISO = tm.getNetworkCountryIso().toUpperCase();

		try {
			phoneNumber = phoneUtil.parse(phoneNumberSt, networkCountryISO);
			if (false == phoneUtil.isValidNumber(phoneNumber)) {
				String simCountryISO = tm.getSimCountryIso().toUpperCase();
				if (!networkCountryISO.equals(simCountryISO)) {
					phoneNumber = phoneUtil.parse(phoneNumberSt, simCountryISO);
				}
			}
			return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164).toString();
		} catch (NumberParseException e) {
			e.printStackTrace();
		}

		// 네트워크 국가 코드로 파싱에 실패하면 SIM 국가 코드로 다시 시도한다.
		String simCountryISO = tm.getSimCountryIso().toUpperCase();
		if (!networkCountryISO.equals(simCountryISO)) {
			try {
				phoneNumber = phoneUtil.parse(phoneNumberSt, simCountryISO);
				return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164).toString();
			} catch (NumberParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 로컬 지역별 번호로 보여주는 기능
	 * 
	 * @param ctx
	 * @param phoneNumberSt
	 * @return
	 */
	public static String getFormatPhoneNumber(Context ctx, String phoneNumberSt) {

		if (phoneNumberSt == null) {
			return phoneNumberSt;
		}

		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = null;
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		String networkCountryISO = tm.getNetworkCountryIso().toUpperCase();

		try {
			// Parses with the network country only, and returns null when parsing fails.
			phoneNumber = phoneUtil.parse(phoneNumberSt, networkCountryISO.toString());
		} catch (NumberParseException e) {
			e.printStackTrace();
		}

		if (phoneNumber != null) {
			return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
		} else {
			return null;
		}
	}

	/**
	 * 셀 지역기기를 결정하는 지역번호 리턴
	 * 
	 * @param ctx
	 * @return 지역번호
	 */
	public static int getLac(Context ctx) {
		// Only GSM locations supply a LAC here. A CDMA or missing location gives 0.
		int lac = 0;

		TelephonyManager telmgr = (TelephonyManager) (ctx.getSystemService(Context.TELEPHONY_SERVICE));
		if (null == telmgr) {
			return lac;
		}

		CellLocation cellLocation = telmgr.getCellLocation();
		if (null == cellLocation) {
			return lac;
		}

		if (cellLocation instanceof GsmCellLocation) {
			GsmCellLocation gsmCellLoc = (GsmCellLocation) cellLocation;
			lac = gsmCellLoc.getLac();
		}

		return lac;
	}

	/**
	 * E164PhoneNumber를 리턴 한다. (01012345678 --> 국제전화번호로 format한다.)
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getLocalE164PhoneNumber(Context ctx) {

		String phoneNumberSt = null;
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		// The SIM country takes precedence. The network country is consulted only when the SIM
		// country is null.
		boolean isKoreaSim = false;
		if (tm.getSimCountryIso() != null) {
			isKoreaSim = "KR".equals(tm.getSimCountryIso().toUpperCase());
		} else if (tm.getNetworkCountryIso() != null) {
			isKoreaSim = "KR".equals(tm.getNetworkCountryIso().toUpperCase());
		}

		// getLocalPhoneNumber has already rewritten +82 to 0, so the Korean path adds it back:
		// "+821012345678" becomes "01012345678" and then "+821012345678" again.
		phoneNumberSt = getLocalPhoneNumber(ctx);

		if (isKoreaSim) {
			return getE164PhoneNumberKr(ctx, phoneNumberSt);
		} else {
			return getE164PhoneNumberNonKr(ctx, phoneNumberSt);
		}
	}

	/**
	 * 단말의 전화번호를 읽어온다. 전화번호가 없으면 가입자 ID 를 사용한다.
	 * 
	 * @param ctx
	 * @return phoneNumber
	 */
	public static String getLocalPhoneNumber(Context ctx) {

		String phoneNumberSt = "";
		
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// If reading the line number throws, a fixed eleven-digit value is used, and the
			// subscriber ID fallback is not reached.
			phoneNumberSt = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
			phoneNumberSt = "00000000000";
		}

		// A null or empty line number falls back to the subscriber ID. If that is also null the
		// result is "".
		if (phoneNumberSt == null || phoneNumberSt.length() == 0) {
			phoneNumberSt = tm.getSubscriberId();
		}

		if (phoneNumberSt == null) {
			return "";
		}

		phoneNumberSt = phoneNumberSt.replace("-", "");

		// Only a leading + triggers the +82-to-0 rewrite. Hyphens are removed first, so
		// "+82-10-1234-5678" becomes "01012345678", while "+1..." numbers keep their prefix.
		if (phoneNumberSt.startsWith("+")) {
			phoneNumberSt = phoneNumberSt.replace("+82", "0");
		}

		return phoneNumberSt;
	}

	/**
	 * 통화상태인지 여부 확인
	 * 
	 * @param ctx
	 * @return 통화중(벨이울리고 있음,수신대기,긴급전화사용 등) or 통화중( 통화중,통화중!보류중인콜)
	 * @see #getCallState(Context)
	 */
	public static boolean isCallStateCalling(Context ctx) {

		boolean bRet = false;

		int iCallState = getCallState(ctx);

		// RINGING and OFFHOOK both count as calling. IDLE and any other value do not.
		switch (iCallState) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_RINGING:
			bRet = true;
			break;
		case TelephonyManager.CALL_STATE_IDLE:
		default:
			bRet = false;
			break;
		}

		return bRet;
	}

	/**
	 * 통화 대기중인지 확인
	 * 
	 * @param ctx
	 * @return 대기중
	 * @see #getCallState(Context)
	 */
	public static boolean isCallStateIdle(Context ctx) {
		boolean bRet = false;

		int iCallState = getCallState(ctx);

		switch (iCallState) {
		case TelephonyManager.CALL_STATE_IDLE:
			bRet = true;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_RINGING:
			bRet = false;
			break;
		default:
			bRet = false;
			break;
		}
		return bRet;
	}

	/**
	 * 통화 오프 훅 상태인지 확인 텔레포니 매니저의 정의
	 * 
	 * @param ctx
	 * @return 통화중 or 통화중!보류중인콜
	 * @see #getCallState(Context)
	 */
	public static boolean isCallStateOffhook(Context ctx) {
		boolean bRet = false;

		int iCallState = getCallState(ctx);

		switch (iCallState) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
			bRet = true;
			break;
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_IDLE:
		default:
			bRet = false;
			break;
		}
		return bRet;
	}

	/**
	 * 통화 상태 확인
	 * 
	 * @param ctx
	 * @return 통화중(벨이울리고 있음,수신대기,긴급전화사용 등)
	 * @see #getCallState(Context)
	 */
	public static boolean isCallStateRinging(Context ctx) {
		boolean bRet = false;

		int iCallState = getCallState(ctx);

		switch (iCallState) {
		case TelephonyManager.CALL_STATE_RINGING:
			bRet = true;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_IDLE:
		default:
			bRet = false;
			break;
		}
		return bRet;
	}

	/**
	 * 전화기가 로밍상태인지 여부 (전화기가 등록된 홈네트워크가 아닌 경우에는 True, 꼭 국제로밍만을 의미하는 것은 아님)
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkRoaming(Context ctx) {

		boolean bRet = false;
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		bRet = tm.isNetworkRoaming();
		return bRet;
	}

	/**
	 * 서비스가 로밍상태인지 판단
	 * 
	 * Reads TelephonyManager.getServiceState(), which Android has from 8.0 (API 26).
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isServiceRoaming(Context ctx) {

		boolean bRet = false;
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		ServiceState serviceState = tm.getServiceState(); // 서비스상태, null when unavailable
		bRet = serviceState != null && serviceState.getRoaming();
		return bRet;
	}
}
