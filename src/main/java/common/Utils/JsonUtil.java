/*
 * Forwards to tools.JSONUtil.fromJson, which returns null for null input or any parse failure.
 */
package common.Utils;

import tools.JSONUtil;

/**
 * json字符串转对象，与 tools.JSONUtil 相同
 */
public class JsonUtil {

	/**
	 * 解析失败返回null
	 */
	public static <T> T getObjectFromString(String json, Class<T> clazz) {
		return JSONUtil.fromJson(json, clazz);
	}
}
