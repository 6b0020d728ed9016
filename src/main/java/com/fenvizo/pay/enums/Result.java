/*
 * Holds the JSON field names read from interface responses; getValue returns the key string to
 * look up.
 */
package com.fenvizo.pay.enums;

//接口返回数据中的字段名
public enum Result {
	// 状态码("1"成功,"0"失败)   提示信息
	RESPONCODE("response_code"), INFO("info");

	private final String value;

	Result(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
