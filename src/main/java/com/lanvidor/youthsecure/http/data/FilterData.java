package com.lanvidor.youthsecure.http.data;

/**
 * 필터 데이터 관련
 */
public class FilterData {

    protected String age;
    protected String category;
    protected String value;

    public String getAge() {
        return this.age;
    }

    public String getCategory() {
        return this.category;
    }

    public String getValue() {
        return this.value;
    }
}
