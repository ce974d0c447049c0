package com.lanvidor.youthsecure.http.json;

/**
 * Desc : URL 판별 결과 캐시
 */
public class JSUrlCacheData {

	private String url;
	private String action;
	private String category;
	private long time;

	public JSUrlCacheData(String url, String action, String category, long time) {
		this.url = url;
		this.action = action;
		this.category = category;
		this.time = time;
	}

	public String getUrl() {
		return url;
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
