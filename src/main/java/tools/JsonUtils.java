/*
 * Lenient getters over org.json that return a default instead of throwing, plus getList, which
 * maps array elements to classes through Gson.
 */
package tools;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 取值工具
 */
public class JsonUtils {

	private static final Gson mGson = new Gson();

	/**
	 * 字符串转JSONObject，不是json对象时返回null
	 */
	public static JSONObject jsonObject(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json.trim());
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 取字符串值，数字等也按字符串返回(1 → "1")；没有该字段或值为null时返回""
	 */
	public static String stringObject(JSONObject object, String key) {
		// A key present with JSON null also gives "", so callers cannot tell a missing key from a
		// null value.
		if (object == null || key == null || !object.has(key)
				|| object.isNull(key)) {
			return "";
		}
		try {
			return String.valueOf(object.get(key));
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * 取整数值，没有或不是数字时返回0
	 */
	public static int intObject(JSONObject object, String key) {
		if (object == null || key == null) {
			return 0;
		}
		// opt returns null for a missing key, which falls through to 0.
		Object value = object.opt(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				// Numeric strings parse through double and truncate, e.g. "12.7" gives 12, while
				// text like "abc" gives 0.
				return (int) Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * 取数组，没有该字段或不是数组时返回null
	 */
	public static JSONArray jsonArray(JSONObject object, String key) {
		if (object == null || key == null) {
			return null;
		}
		return object.optJSONArray(key);
	}

	/**
	 * json数组转对象列表(Gson)
	 */
	public static <T> ArrayList<T> getList(JSONArray array, Class<T> clazz)
			throws Exception {
		// A null array gives an empty list, but a bad element still throws from Gson or array.get.
		ArrayList<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			Object item = array.get(i);
			list.add(mGson.fromJson(item.toString(), clazz));
		}
		return list;
	}
}
