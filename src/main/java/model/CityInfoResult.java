/*
 * Wrapper whose info list is left null by Gson when the response has no such key.
 */
package model;

import java.util.List;

/**
 * get_area、get_merchant_category接口的返回
 */
public class CityInfoResult {

	private List<CityInfo> info;

	public List<CityInfo> getInfo() {
		return info;
	}
}
