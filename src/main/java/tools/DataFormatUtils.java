/*
 * Formats unix time text as yyyy-MM-dd HH:mm in the device's default time zone.
 */
package tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DataFormatUtils {

	/**
	 * unix时间(秒或毫秒) 转成 yyyy-MM-dd HH:mm；不是数字时原样返回
	 */
	public static String getDateTime(String time) {
		if (time == null) {
			return null;
		}
		String str = time.trim();
		long value;
		try {
			value = Long.parseLong(str);
		} catch (NumberFormatException e) {
			// Returns the original, untrimmed text when it is not a number.
			return time;
		}
		// 小于10^11的按秒处理(到公元5138年)，否则按毫秒
		if (Math.abs(value) < 100000000000L) {
			// For example, 1500000000 seconds becomes 1500000000000 ms, while a 13-digit value is
			// already in ms.
			value = value * 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date(value));
	}
}
