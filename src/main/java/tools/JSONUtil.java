/*
 * Uses one shared Gson instance; any exception while parsing is printed and turned into null, as
 * is null input.
 */
package tools;

import com.google.gson.Gson;

/**
 * json字符串转对象(Gson)
 */
public class JSONUtil {

	private static final Gson mGson = new Gson();

	/**
	 * 解析失败返回null
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		if (json == null || clazz == null) {
			return null;
		}
		try {
			return mGson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
