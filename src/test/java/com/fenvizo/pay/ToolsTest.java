/*
 * Checks the helpers that the app's screens rely on: RegexUtils for form input, JsonUtils and
 * JSONUtil for turning server replies into models, and DataFormatUtils for showing times. Every
 * check is a direct call, with no screen or server involved.
 */
package com.fenvizo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.TimeZone;

import model.Money;
import model.Shop;
import model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.DataFormatUtils;
import tools.JSONUtil;
import tools.JsonUtils;
import tools.RegexUtils;

/** The rules the jobs rest on: input checks, reply mapping, time format. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void inputRules() {
		// A string of only whitespace counts as empty, just like null.
		assertTrue(RegexUtils.isEmpty(" "));
		assertTrue(RegexUtils.isEmpty(null));
		assertTrue(RegexUtils.isNotEmpty("a"));
		assertTrue(RegexUtils.checkIdCard("11010519491231002X"));
		// These two numbers differ only in the last digit, and only one passes, so the last digit
		// is checked against the others.
		assertTrue(RegexUtils.checkIdCard("440301199001011234"));
		assertFalse(RegexUtils.checkIdCard("440301199001011235"));
		// The 15-digit form is accepted; a 13-digit one is not.
		assertTrue(RegexUtils.checkIdCard("110105491231002"));
		assertFalse(RegexUtils.checkIdCard("1101054912310"));
		assertTrue(RegexUtils.isMoney("100"));
		assertTrue(RegexUtils.isMoney("100.50"));
		// Amounts must be positive with at most two decimals: zero, three decimals, a sign or
		// letters are all rejected.
		assertFalse(RegexUtils.isMoney("0"));
		assertFalse(RegexUtils.isMoney("1.234"));
		assertFalse(RegexUtils.isMoney("-5"));
		assertFalse(RegexUtils.isMoney("abc"));
	}

	@Test
	public void repliesMapIntoTheModels() throws Exception {
		JSONObject reply = JsonUtils.jsonObject("{\"response_code\":1,\"info\":\"ok\",\"count_page\":2,"
				+ "\"user_name\":\"demo\",\"level\":\"gold\",\"is_merchant\":\"1\",\"user_money\":\"12.50\","
				+ "\"bills_list\":[{\"merchant_name\":\"店\",\"likes\":\"3\",\"longitude\":\"113.1\"}],"
				+ "\"withdraw_list\":[{\"money\":\"100\",\"is_pay\":\"0\",\"bankinfo\":{\"bankname\":\"工行\",\"bankcard\":\"6222\"}}]}");
		// A numeric field read as a string gives its text, "1".
		assertEquals("1", JsonUtils.stringObject(reply, "response_code"));
		assertEquals(2, JsonUtils.intObject(reply, "count_page"));
		// A missing key gives null rather than an exception, and so does text that is not JSON.
		assertNull(JsonUtils.jsonArray(reply, "list"));
		assertNull(JsonUtils.jsonObject("<html>"));

		User user = JSONUtil.fromJson(reply.toString(), User.class);
		assertEquals("demo", user.getUser_name());
		assertEquals("gold", user.getLevel());
		// user_money stays a string in the model, so it is parsed here to compare.
		assertEquals(12.5, Double.valueOf(user.getUser_money()), 0);
		ArrayList<Shop> shops = JsonUtils.getList(JsonUtils.jsonArray(reply, "bills_list"), Shop.class);
		assertEquals("店", shops.get(0).getMerchant_name());
		assertEquals("3", shops.get(0).getLikes());
		ArrayList<Money> money = JsonUtils.getList(JsonUtils.jsonArray(reply, "withdraw_list"), Money.class);
		// Nested objects, such as bankinfo inside each list item, are mapped into their own model
		// types.
		assertEquals("工行", money.get(0).getBankinfo().getBankname());
		assertEquals("6222", money.get(0).getBankinfo().getBankcard());
		assertNull(JSONUtil.fromJson("not json", User.class));
	}

	@Test
	public void unixTimeIsShownAsDateAndMinute() {
		TimeZone zone = TimeZone.getDefault();
		// The zone is fixed so the expected text does not depend on the machine, and it is
		// restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			assertEquals("2024-01-01 08:00", DataFormatUtils.getDateTime("1704067200"));
			// The same instant given in seconds and in milliseconds must format to the same
			// minute.
			assertEquals("2024-01-01 08:00", DataFormatUtils.getDateTime("1704067200000"));
			// A value that is not a number is returned unchanged.
			assertEquals("昨天", DataFormatUtils.getDateTime("昨天"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
