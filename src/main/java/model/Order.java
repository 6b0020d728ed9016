/*
 * Gson-filled order; callers read order_id and pay_status through getters, with "0" meaning
 * unpaid.
 */
package model;

/**
 * 支付接口(go_alipay)返回的订单
 */
public class Order {

	private String order_id;
	private String money;
	private String payment_id;
	private String pay_status;// 0未支付

	public String getOrder_id() {
		return order_id;
	}

	public String getPay_status() {
		return pay_status;
	}
}
