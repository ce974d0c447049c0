/*
 * Validates and hyphenates South Korean phone numbers with regular expressions, and uses
 * libphonenumber with KR as the default region for numbers written with a leading +.
 * formatPhoneNumber strips hyphens and spaces, then tries the mobile, area-code, 15xx,
 * 060/070/080, +country, international-call and leading 1-9 patterns in that order, passing the
 * number to the first matching parser; if none match, it goes to parseNormal. The mobile,
 * area-code, 0X0 and fallback parsers choose a replacement by length: up to 8 characters gets one
 * hyphen after the prefix, 10 characters (also 9 for area codes and the fallback) gets a fixed
 * split, and longer input lets the greedy middle group take up to four digits.
 */
package kr.co.pg.lib_phone.phone;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class KoreaPhoneUtil {

	// 사용자단말번호
	private static final String PATTERN_MOBILE_FORMAT = "^(01[0|1|6|7|8|9])(\\d{1,4})(\\d*)$"; // 3~4 자리
	/**
	 * Used only for 10-digit mobiles, with exactly three middle digits, so 0111234567 becomes
	 * 011-123-4567.
	 */
	private static final String PATTERN_MOBILE_FORMAT_10 = "^(01[0|1|6|7|8|9])-?(\\d{3})-?(\\d{4})$"; // 3~4 자리 고정 - 01X-1234-5678
	/**
	 * Since hyphens are stripped first, this accepts 10 or 11 digits: a 01x prefix, three or four
	 * digits, then four.
	 */
	private static final String PATTERN_MOBILE_VALID = "^(01[0|1|6|7|8|9])-?(\\d{3,4})-?(\\d{4})$"; // 3~4 자리 -
	// 사용자단말번호
	// 010|011|016|017|018|019

	// 070인터넷전화번호
	private static final String PATTERN_070_VALID = "^(070)-?(\\d{3,4})-?(\\d{4})$"; // 070인터넷전화번호

	// 012무선호출 번호
	private static final String PATTERN_012_VALID = "^(012)-?(\\d{3,4})-?(\\d{4})$"; // 012무선호출 번호

	// 013무선호출 번호
	private static final String PATTERN_013_VALID = "^(013)-?(\\d{3,4})-?(\\d{4})$"; // 013무선호출 번호

	// 지역번호
	// 02-서울,031-경기,032-인천,033-강원,041-충남,042-대전,043-충북,044-세종
	// 051-부산,052-울산,053-대구,054경북,055-경남,061-전남,062-광주,063-전북,064-제주
	private static final String PATTERN_TELEPHONE_FORMAT = "^(02|031|032|033|041|042|043|044|051|052|053|054|055|061|062|063|064)(\\d{1,4})(\\d*)$"; // 3~4
	// 자리
	private static final String PATTERN_TELEPHONE_FORMAT_10 = "^(02|031|032|033|041|042|043|044|051|052|053|054|055|061|062|063|064)-?(\\d{3,4})-?(\\d{4,4})$"; // 3~4
	// 자리
	// 고정
	private static final String PATTERN_TELEPHONE_VALID = "^(02|031|032|033|041|042|043|044|051|052|053|054|055|061|062|063|064)-?(\\d{3,4})-?(\\d{4})$"; // 3~4
	// 자리

	// 전화번호 변환
	private static final String PATTERN_NORMAL_FORMAT = "^(\\d{3})(\\d{1,4})(\\d*)$";
	/**
	 * Fallback split for 9- or 10-digit numbers into three, three and the rest: 0501234567 becomes
	 * 050-123-4567.
	 */
	private static final String PATTERN_NORMAL_FORMAT_10 = "^(\\d{3})(\\d{3})(\\d*)$";
	/**
	 * Greedy, so 15881234 splits into 1588 and 1234.
	 */
	private static final String PATTERN_15XX_FORMAT = "^(15\\d{1,2})(\\d+)$";
	/**
	 * Checked after 15xx, so 15xx numbers are still split while other numbers starting 1-9 come
	 * back unchanged.
	 */
	private static final String PATTERN_UNKNOWN_FORMAT = "^(1|2|3|4|5|6|7|8|9)(\\d+)$";
	/**
	 * Covers only the 070 prefix and is used by parse0X0 for 10-character input.
	 */
	private static final String PATTERN_0X0_FORMAT_10 = "^(070)-?(\\d{3})-?(\\d{4})$"; // 070인터넷 전화번호
	private static final String PATTERN_0X0_FORMAT = "^(060|070|080)(\\d{1,4})(\\d+)$";
	/**
	 * 국가번호로 시작 하는 위치 변환
	 */
	private static final String PATTERN_INTERNATION_FORMAT = "^\\+[0-9](?:[- ]?[0-9]*)$";
	/**
	 * 국제전화번호
	 */
	private static final String PATTERN_INTERNATION_CALL_FORMAT = "^(001|002|00365|00700)-?(\\d*)$";

	public static boolean checkValidMobileNumber(String mobileNumber) {
		if (null == mobileNumber) {
			return false;
		}
		// Only hyphens are removed, so 010-1234-5678 passes while "010 1234 5678" and the 9-digit
		// 010123456 fail.
		mobileNumber = mobileNumber.replaceAll("-", "");
		return mobileNumber.matches(PATTERN_MOBILE_VALID);
	}

	public static boolean checkValidTelephoneNumber(String telephoneNumber) {
		if (null == telephoneNumber) {
			return false;
		}
		telephoneNumber = telephoneNumber.replaceAll("-", "");
		// Accepts area-code, 070 and 013 numbers in the same shape of three or four digits plus
		// four, e.g. 02-123-4567.
		return telephoneNumber.matches(PATTERN_TELEPHONE_VALID) || telephoneNumber.matches(PATTERN_070_VALID) || telephoneNumber.matches(PATTERN_013_VALID);
	}

	/**
	 * 국제전화번호 형태를 지역번호 형태로 변환 한다.
	 * 
	 * 
	 * @param number
	 * @return
	 */
	public static String formatInternationToLocal(String number) {

		if (number == null) {
			return "";
		}
		number = number.replaceAll("-", "");
		number = number.replaceAll(" ", "");
		// Only a + followed by digits reaches libphonenumber; it prints the number in national
		// form.
		if (number.matches(KoreaPhoneUtil.PATTERN_INTERNATION_FORMAT)) {
			final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber phoneNumber = null;
			try {
				phoneNumber = phoneUtil.parse(number, "KR");
				return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
			} catch (NumberParseException e) {
				// 파싱에 실패한 경우 지역번호로 변환해 본다.
			}
		}
		// A + number that failed above gets to parseInternation through this call, fails again and
		// comes back stripped but otherwise unchanged.
		return formatPhoneNumber(number);
	}

	/**
	 * 전화번호를 하이픈(-)이 들어간 형태로 변환 한다. 060 070 080 15xx 국제전화번호 형식 지원
	 * 로컬 지역 번호 형태 지원 010 011 016 017 018 019 모바일 지원
	 * 
	 * @param number
	 * @return
	 */
	public static String formatPhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		number = number.replaceAll("-", "");
		number = number.replaceAll(" ", "");
		// Empty, one- and two-character input is returned right after stripping.
		if (number.length() < 3) {
			return number;
		}

		// "010 1234 5678" strips to 01012345678, matches here and becomes 010-1234-5678.
		if (number.matches(KoreaPhoneUtil.PATTERN_MOBILE_FORMAT)) {
			// 사용자 단말
			return parseMobile(number);
		} else if (number.matches(KoreaPhoneUtil.PATTERN_TELEPHONE_FORMAT)) {
			// 지역번호
			return parseTelephone(number);
		} else if (number.matches(KoreaPhoneUtil.PATTERN_15XX_FORMAT)) {
			// 15xx 대표번호
			return parse15xx(number);
		} else if (number.matches(KoreaPhoneUtil.PATTERN_0X0_FORMAT)) {
			// 080, 070 060
			return parse0X0(number);
		} else if (number.matches(KoreaPhoneUtil.PATTERN_INTERNATION_FORMAT)) {
			// 국가번호
			return parseInternation(number);
		} else if (number.matches(KoreaPhoneUtil.PATTERN_INTERNATION_CALL_FORMAT)) {
			// 국제 전화번호 형태
			return parseInternationCall(number);
		} else if (number.matches(KoreaPhoneUtil.PATTERN_UNKNOWN_FORMAT)) {
			// 알 수 없는 번호
			return number;
		}

		// 기타 전화번호
		return parseNormal(number);
	}

	public static boolean isValidPhoneNumber(String phoneNumber) {
		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumberProto = null;
		try {
			// KR is the default region, so numbers without + are read as Korean; input that can't
			// be parsed counts as invalid.
			phoneNumberProto = phoneUtil.parse(phoneNumber, "KR");
		} catch (NumberParseException e) {
			return false;
		}
		return phoneUtil.isValidNumber(phoneNumberProto);
	}

	private static String parse0X0(String phoneNumber) {
		if (phoneNumber.length() <= 8) {
			// 0601234 becomes 060-1234, since the last two groups are joined.
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_0X0_FORMAT, "$1-$2$3");
		} else if (phoneNumber.length() == 10) {
			// 070인터넷전화번호
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_0X0_FORMAT_10, "$1-$2-$3");
		}

		// 08012345678 becomes 080-1234-5678.
		return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_0X0_FORMAT, "$1-$2-$3");
	}

	private static String parse15xx(String phoneNumber) {
		if (phoneNumber.length() < 5) {
			// Under 5 characters no hyphen is added, so 1588 stays 1588.
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_15XX_FORMAT, "$1$2");
		}
		return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_15XX_FORMAT, "$1-$2");
	}

	/**
	 * 국가번호 형태를 변환 한다.
	 * 
	 * @param number
	 * @return
	 */
	private static String parseInternation(String number) {
		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = null;
		try {
			phoneNumber = phoneUtil.parse(number, "KR");
			// Output is in international form; on a parse failure the input is returned unchanged.
			number = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
		} catch (NumberParseException e) {
			// 파싱에 실패한 경우 입력된 번호를 그대로 반환한다.
		}
		return number;
	}

	/**
	 * 002-411-번호 형태를 변환 한다.
	 * 
	 * @param phoneNumber
	 * @return
	 */
	private static String parseInternationCall(String phoneNumber) {
		// 0018221234567 becomes 001-8221234567.
		return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_INTERNATION_CALL_FORMAT, "$1-$2");
	}

	private static String parseMobile(String phoneNumber) {
		// 사용자 단말번호
		if (phoneNumber.length() <= 8) {
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_MOBILE_FORMAT, "$1-$2$3");
		} else if (phoneNumber.length() == 10) {
			// " 0 1 1 - 0 0 2 - 2 0 0 0 " 01X-000-0000
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_MOBILE_FORMAT_10, "$1-$2-$3");
		}

		// For 9 or 11 or more digits the middle group takes four digits if it can: 01012345678
		// becomes 010-1234-5678, and 010123456 becomes 010-1234-56.
		return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_MOBILE_FORMAT, "$1-$2-$3");
	}

	/**
	 * 알수 없는 형태를 변환 한다.
	 * 
	 * @param phoneNumber
	 * @return
	 */
	private static String parseNormal(String phoneNumber) {
		if (phoneNumber.length() <= 8) {
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_NORMAL_FORMAT, "$1-$2$3");
		} else if (phoneNumber.length() == 9 || phoneNumber.length() == 10) {
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_NORMAL_FORMAT_10, "$1-$2-$3");
		}
		// Eleven or more digits: 050712345678 becomes 050-7123-45678.
		return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_NORMAL_FORMAT, "$1-$2-$3");
	}

	/**
	 * 지역 번호를 변환
	 * 
	 * @param phoneNumber
	 * @return
	 */
	private static String parseTelephone(String phoneNumber) {
		if (phoneNumber.length() <= 8) {
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_TELEPHONE_FORMAT, "$1-$2$3");
		} else if (phoneNumber.length() == 9 || phoneNumber.length() == 10) {
			// "0 2 - 2 0 0 - 2 0 0 0 " 02-000-0000
			return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_TELEPHONE_FORMAT_10, "$1-$2-$3");
		}
		// Eleven or more digits: 03112345678 becomes 031-1234-5678.
		return phoneNumber.replaceAll(KoreaPhoneUtil.PATTERN_TELEPHONE_FORMAT, "$1-$2-$3");
	}
}
