/*
 * Input checks for ID card numbers and money amounts; each check trims first and fails on null or
 * blank input.
 */
package tools;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class RegexUtils {

	private static final Pattern ID_CARD_18 = Pattern
			.compile("^\\d{17}[\\dXx]$");
	private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
	// 正数，最多两位小数
	private static final Pattern MONEY = Pattern
			.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

	// 18位身份证前17位的加权因子及校验码(ISO 7064:1983.MOD 11-2)
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
			9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6',
			'5', '4', '3', '2' };

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 身份证号：18位(含校验位)或15位
	 */
	public static boolean checkIdCard(String idCard) {
		if (isEmpty(idCard)) {
			return false;
		}
		String id = idCard.trim();
		// 15-digit numbers pass on format alone; they carry no check digit.
		if (ID_CARD_15.matcher(id).matches()) {
			return true;
		}
		if (!ID_CARD_18.matcher(id).matches()) {
			return false;
		}
		int sum = 0;
		// Weights each of the first 17 digits and uses the sum mod 11 to pick the check char, e.g.
		// remainder 2 requires 'X'; a lower-case x is accepted.
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
	}

	/**
	 * 金额：大于0，最多两位小数
	 */
	public static boolean isMoney(String money) {
		if (isEmpty(money)) {
			return false;
		}
		String str = money.trim();
		if (!MONEY.matcher(str).matches()) {
			return false;
		}
		try {
			// The regex lets "0" and "0.00" through, and this test rejects them.
			return Double.parseDouble(str) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
