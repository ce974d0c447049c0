package com.lanvidor.youthsecure.http.json;

/**
 * Desc : 정책 예외 (pattern: '|' 로 나눈 URL 조각, 기간 "yyyy-MM-dd HH:mm:ss")
 */
public class JSException {

	public static String EXCEPTION_TYPE_ALLOW = "allow";
	public static String EXCEPTION_TYPE_BLOCK = "block";

	private String pattern;
	private String startDate;
	private String endDate;
	private String exceptionType;

	public String getPattern() {
		return pattern;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getExceptionType() {
		return exceptionType;
	}

}
