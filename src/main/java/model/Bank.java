/*
 * Gson fills these private fields by matching JSON keys to field names, so renaming a field drops
 * its value; which fields are set depends on the list the record came from.
 */
package model;

/**
 * 银行(bank_list)或用户的银行卡(uc_bank_list)
 */
public class Bank {

	private String id;
	private String name;
	private String bankcard;
	private String bank_name;
	private String real_name;
	private String bankcode;
	private String img;// 银行图标地址

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBankcard() {
		return bankcard;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getBankcode() {
		return bankcode;
	}

	public String getImg() {
		return img;
	}
}
