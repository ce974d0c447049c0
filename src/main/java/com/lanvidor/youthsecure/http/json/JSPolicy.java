package com.lanvidor.youthsecure.http.json;

/**
 * Desc : 정책 항목 (분류, 동작)
 */
public class JSPolicy {

	private String category;
	private String action;

	public String getCategory() {
		return category;
	}

	public String getAction() {
		return action;
	}

}
