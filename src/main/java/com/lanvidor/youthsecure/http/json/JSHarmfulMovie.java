package com.lanvidor.youthsecure.http.json;

/**
 * 유해물 파일 정보 (tbl_harmful_movie 한 행)
 */
public class JSHarmfulMovie {
	private String hash;
	private String category;
	private String age;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
