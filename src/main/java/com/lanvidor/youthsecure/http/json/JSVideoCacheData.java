package com.lanvidor.youthsecure.http.json;

/**
 * Desc : 동영상 판별 결과 캐시
 */
public class JSVideoCacheData {

	private String path;
	private String hash;
	private String category;
	private long time;

	public JSVideoCacheData(String path, String hash, String category, long time) {
		this.path = path;
		this.hash = hash;
		this.category = category;
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public String getHash() {
		return hash;
	}

	public String getCategory() {
		return category;
	}

	public long getTime() {
		return time;
	}

}
