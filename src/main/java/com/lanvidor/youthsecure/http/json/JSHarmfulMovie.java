package com.lanvidor.youthsecure.http.json;

/**
 * Desc : 유해 동영상 목록 항목 (hash, category, age)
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

	/**
	 * 판별 결과: 목록에 저장된 분류
	 */
	public String getAnalyzeCode() {
		return category;
	}

}
