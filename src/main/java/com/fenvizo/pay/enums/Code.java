/*
 * Maps status-code names to the integer the interface reports in head.code; Success is 1.
 */
package com.fenvizo.pay.enums;

//接口返回的状态码(head.code)
public enum Code {
	Success(1);

	private final int value;

	Code(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
