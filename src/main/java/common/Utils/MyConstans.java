/*
 * Checks used before trusting a parsed response; listNotNull is false for both null and empty
 * lists.
 */
package common.Utils;

import java.util.List;

/**
 * 常用判断
 */
public class MyConstans {

	public static boolean objectNotNull(Object object) {
		return object != null;
	}

	/**
	 * 列表不为null且不为空
	 */
	public static boolean listNotNull(List<?> list) {
		return list != null && list.size() > 0;
	}
}
