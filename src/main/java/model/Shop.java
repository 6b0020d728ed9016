/*
 * Shop record filled by Gson from keys that match the field names. Every value, including
 * coordinates and likes, stays a string, so callers parse numbers themselves.
 */
package model;

/**
 * 商铺信息
 */
public class Shop {

	private String id;
	private String merchant_name;
	private String address;
	private String mobile;
	private String likes;// 点赞数
	private String facebook;// 门面照(相对地址)
	private String longitude;
	private String latitude;
	private String trader_desc;

	public String getId() {
		return id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public String getAddress() {
		return address;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLikes() {
		return likes;
	}

	public String getFacebook() {
		return facebook;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getTrader_desc() {
		return trader_desc;
	}
}
