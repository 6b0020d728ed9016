/*
 * Binds each constant to a fixed string read through getValue. The first three carry numeric
 * codes, the rest carry word keys.
 */
package com.fenvizo.pay.enums;

//各种类型的接口
public enum Type {
	// 全部为-1  支付宝是31   微信是32
	YUE("-1"), Alipay("31"), WeiXin("32"), USER("user"), MAINUSER("mainUser"), VIP(
			"vip"), Gold("gold"), Register("send_register_code"), FindPassword(
			"resetpass"), Dosetphone("dosetphone"), HBNoUse("has_pack"), HBUse(
			"use_pack"), HBEndUse("end_pack"), YUEYING("invest"), DINGQI(
			"tinvest"), PERSON("person"),HOME("home");

	private final String value;

	Type(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
