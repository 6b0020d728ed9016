/*
 * One record type serves two lists, so each list fills only its own fields and leaves the rest
 * null. bankinfo is a nested JSON object that Gson maps to BankInfo.
 */
package model;

/**
 * 账单(bills_list)和提现记录(withdraw_list)的一条数据
 */
public class Money {

	private String memo;
	private String cloud_money;
	private String deal_name;
	private String money;
	private String time;
	private BankInfo bankinfo;// 提现的银行卡
	private String create_time;
	private String reply;// 平台回复
	private String is_pay;// 0审核中 1成功 其他未通过

	public String getMemo() {
		return memo;
	}

	public String getCloud_money() {
		return cloud_money;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public BankInfo getBankinfo() {
		return bankinfo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getReply() {
		return reply;
	}

	public String getIs_pay() {
		return is_pay;
	}

	/**
	 * 提现记录中的银行卡信息
	 */
	public static class BankInfo {
		/**
		 * Card fields of a withdrawal, read through getBankinfo.
		 */
		private String bankname;
		private String bankcard;

		public String getBankname() {
			return bankname;
		}

		public String getBankcard() {
			return bankcard;
		}
	}
}
