package com.lanvidor.youthsecure.http.json;

/**
 * Desc : 앱 판별 결과 캐시
 */
public class JSAppCacheData {

	private String packageName;
	private String action;
	private String category;
	private long time;

	public JSAppCacheData(String packageName, String action, String category, long time) {
		this.packageName = packageName;
		this.action = action;
		this.category = category;
		this.time = time;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAction() {
		return action;
	}

	public String getCategory() {
		return category;
	}

	public long getTime() {
		return time;
	}

}
