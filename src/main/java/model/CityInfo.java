/*
 * Id and name pair filled by Gson; SelectCityActivity returns both as its result.
 */
package model;

/**
 * 地区或商户分类
 */
public class CityInfo {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
