/*
 * Formats millisecond timestamps as text. Most methods use SimpleDateFormat with a fixed pattern
 * and locale. The Kor methods build the text from Calendar fields with Korean year, month and day
 * suffixes. All of them use the default time zone.
 */
package kr.co.pg.lib_comlib.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	public static String timestampToExport(long time) {
		// Gives year.month.day with no padding, then an English AM or PM marker and a 12-hour
		// clock time.
		return new SimpleDateFormat("yyyy.M.d aa h:mm", Locale.ENGLISH).format(new Date(time));
	}

	public static String timestampToMonthDayKor(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String result = new String();

		// Calendar.MONTH counts from 0, so 1 is added: January reads 1.
		result += String.valueOf(calendar.get(Calendar.MONTH) + 1) + "월 ";
		result += String.valueOf(calendar.get(Calendar.DATE)) + "일";

		return result;
	}

	public static String timestampToString(String pattern, long time) {
		// Uses the default locale, so AM/PM markers and names follow the device.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String timestampToStringEnChat(long time) {
		return new SimpleDateFormat("h:mm aa", Locale.ENGLISH).format(new Date(time));
	}

	public static String timestampToStringKor(long time) {
		// hh pads the 12-hour hour, and aa prints the Korean morning or afternoon marker.
		return new SimpleDateFormat("yyyy-MM-dd aa hh:mm", Locale.KOREAN).format(new Date(time));
	}

	public static String timestampToStringPreformance(long time) {
		return new SimpleDateFormat("yyyy-MM-dd aa hh:mm:ss.SSS", Locale.KOREAN).format(new Date(time));
	}

	public static String timestampToYearMonthDayKor(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String result = new String();

		result += String.valueOf(calendar.get(Calendar.YEAR)) + "년 ";
		result += String.valueOf(calendar.get(Calendar.MONTH) + 1) + "월 ";
		result += String.valueOf(calendar.get(Calendar.DATE)) + "일";

		return result;
	}

	/**
	 * Same as above, with separator between parts and no suffix; for example "." gives year.month.day
	 * without padding.
	 */
	public static String timestampToYearMonthDayKor(long time, String separator) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String result = new String();

		result += String.valueOf(calendar.get(Calendar.YEAR)) + separator;
		result += String.valueOf(calendar.get(Calendar.MONTH) + 1) + separator;
		result += String.valueOf(calendar.get(Calendar.DATE));

		return result;
	}
}
