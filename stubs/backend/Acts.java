/*
 * Acts of the backend replacement (stand-in for the app's server): the in-memory data, loaded from
 * seed.json, and one method per act of /mapi/index.php. Every answer is computed from the data and
 * the request. Status key "response_code" ("1" ok, "0" refused), message key "info". Not
 * thread-safe by itself: Backend calls dispatch while holding this object's lock.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Acts {

	static final String BAD_LOGIN = "用户名或密码错误";
	static final int PAGE_SIZE = 10;
	/** Upgrade fees by member level (go_alipay with level). */
	static final Map<String, BigDecimal> LEVEL_PRICES = new HashMap<String, BigDecimal>();
	static {
		LEVEL_PRICES.put("vip", new BigDecimal("100.00"));
		LEVEL_PRICES.put("gold", new BigDecimal("300.00"));
	}

	static class User {
		String id, user_name, mobile, pwd, paypassword, level, is_merchant, parterlevel, hz, referee, sex;
		String identify_status, identify_name, identify_number, cloud_money, cashback_money;
		BigDecimal user_money;
	}

	/** kind "money" (bills of any type but "1") or "cloud" (type "1"). */
	static class Bill {
		String user_id, kind, memo, deal_name, money, cloud_money, time;
	}

	static class Card {
		String id, user_id, bankcard, bank_id, real_name, identify_number, mobile, bank_address, contact_name;
	}

	static class Withdrawal {
		String id, user_id, money, bank_name, bankcard, create_time, reply, is_pay, memo;
	}

	static class Named {
		String id, name;
	}

	static class Area {
		String id, pid, name;
		int level;
	}

	static class Shop {
		String id, merchant_name, address, mobile, facebook, longitude, latitude, trader_desc, category, city;
		int likes;
	}

	static class Message {
		String user_id, content, time;
	}

	static class Data {
		List<User> users = new ArrayList<User>();
		List<Bill> bills = new ArrayList<Bill>();
		List<Card> cards = new ArrayList<Card>();
		List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
		List<Named> banks = new ArrayList<Named>();
		List<Named> categories = new ArrayList<Named>();
		List<Area> areas = new ArrayList<Area>();
		List<Shop> shops = new ArrayList<Shop>();
		List<Message> messages = new ArrayList<Message>();
	}

	private final Data mData;
	/** SMS codes per mobile, cleared when used. */
	private final Map<String, String> mCodes = new HashMap<String, String>();
	/** Shop id → ids of the users who liked it. */
	private final Map<String, Set<String>> mLikes = new HashMap<String, Set<String>>();
	/** Orders, merchant/partner/real-name applications: kept as submitted. */
	private final List<JsonObject> mOrders = new ArrayList<JsonObject>();
	private final List<JsonObject> mApplications = new ArrayList<JsonObject>();
	private final SecureRandom mRandom = new SecureRandom();
	private int mSeq = 1000;

	Acts(Data data) {
		mData = data;
	}

	static Acts fromSeed() throws IOException {
		InputStream in = Backend.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IOException("seed.json not found beside backend.Backend on the class path");
		}
		try {
			return new Acts(new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Data.class));
		} finally {
			in.close();
		}
	}

	JsonObject dispatch(Backend.Req r) {
		String act = r.get("act");
		switch (act) {
		case "login": {
			User u = auth(r);
			return u == null ? fail(BAD_LOGIN) : userReply(u, "登录成功");
		}
		case "send_register_code": return sendRegisterCode(r);
		case "register": return register(r);
		case "resetpass": return sendResetCode(r);
		case "reset_password": return resetPassword(r);
		case "bank_list": return bankList();
		case "get_area": return getArea(r);
		case "get_merchant_category": return getCategories();
		case "":
			return fail("缺少参数act");
		default:
			break;
		}
		User u = auth(r);
		if (u == null) { return isUserAct(act) ? fail(BAD_LOGIN) : fail("未知的接口: " + act); }
		switch (act) {
		case "security_send_verify_code": return sendSecurityCode(u, r);
		case "identify": return "1".equals(u.identify_status) ? ok("已实名认证") : fail("请先进行实名认证");
		case "uc_identify": return ucIdentify(u, r);
		case "auth_name": return authName(u, r);
		case "uc_change_pwd": return changePwd(u, r);
		case "uc_change_paypwd": return changePayPwd(u, r);
		case "uc_bank_list": return userBankList(u, r);
		case "uc_save_bank": return saveBank(u, r);
		case "uc_del_bank": return deleteBank(u, r);
		case "uc_withdraw": return withdraw(u, r);
		case "uc_withdraw_list": return withdrawList(u, r);
		case "bills": return bills(u, r);
		case "go_alipay": return pay(u, r);
		case "shop_list": return shopList(r);
		case "shop_detail": return shopDetail(r);
		case "shop_like": return shopLike(u, r);
		case "apply_partner": return applyPartner(u, r);
		case "apply_mer": return applyMerchant(u, r);
		case "message_list": return messageList(u);
		case "uc_tuijian": return tuijian(u);
		default: return fail("未知的接口: " + act);
		}
	}

	private static boolean isUserAct(String act) {
		return Arrays.asList("security_send_verify_code", "identify", "uc_identify", "auth_name", "uc_change_pwd",
				"uc_change_paypwd", "uc_bank_list", "uc_save_bank", "uc_del_bank", "uc_withdraw", "uc_withdraw_list",
				"bills", "go_alipay", "shop_list", "shop_detail", "shop_like", "apply_partner", "apply_mer",
				"message_list", "uc_tuijian").contains(act);
	}

	// ---- account ----

	private JsonObject sendRegisterCode(Backend.Req r) {
		String mobile = r.get("mobile");
		if (!isMobile(mobile)) { return fail("请输入正确的手机号码"); }
		if (findUser(mobile) != null) { return fail("该手机号已注册"); }
		return codeReply(mobile);
	}

	private JsonObject register(Backend.Req r) {
		String name = r.get("user_name");
		String pwd = r.get("user_pwd");
		String mobile = r.get("mobile");
		String refereeKey = r.get("referee");
		if (name.isEmpty()) { return fail("请输入用户名"); }
		if (pwd.length() < 6) { return fail("密码不能少于6位"); }
		if (!pwd.equals(r.get("user_pwd_confirm"))) { return fail("两次输入的密码不一致"); }
		if (!isMobile(mobile)) { return fail("请输入正确的手机号码"); }
		if (findUser(name) != null) { return fail("该用户名已被注册"); }
		if (findUser(mobile) != null) { return fail("该手机号已注册"); }
		User referee = refereeKey.isEmpty() ? null : findUser(refereeKey);
		if (!refereeKey.isEmpty() && referee == null) { return fail("推荐人不存在"); }
		if (!useCode(mobile, r.get("mobile_code"))) { return fail("验证码错误"); }
		User u = new User();
		u.id = nextId();
		u.user_name = name;
		u.mobile = mobile;
		u.pwd = pwd;
		u.paypassword = "";
		u.level = "normal";
		u.is_merchant = "0";
		u.parterlevel = "0";
		u.hz = "";
		u.referee = referee == null ? "" : referee.user_name;
		u.sex = "";
		u.identify_status = "0";
		u.identify_name = "";
		u.identify_number = "";
		u.cloud_money = "0.00";
		u.cashback_money = "0.00";
		u.user_money = BigDecimal.ZERO;
		mData.users.add(u);
		Message m = new Message();
		m.user_id = u.id;
		m.content = "欢迎注册，" + name + "！请先完成实名认证。";
		m.time = String.valueOf(System.currentTimeMillis() / 1000);
		mData.messages.add(m);
		if (referee != null) {
			Message toReferee = new Message();
			toReferee.user_id = referee.id;
			toReferee.content = "您的好友" + name + "已通过您的推荐注册。";
			toReferee.time = m.time;
			mData.messages.add(toReferee);
		}
		return userReply(u, "注册成功");
	}

	private JsonObject sendResetCode(Backend.Req r) {
		String mobile = r.get("mobile");
		if (!isMobile(mobile)) { return fail("请输入正确的手机号码"); }
		if (findByMobile(mobile) == null) { return fail("该手机号未注册"); }
		return codeReply(mobile);
	}

	private JsonObject resetPassword(Backend.Req r) {
		String mobile = r.get("mobile");
		String pwd = r.get("user_pwd");
		User u = findByMobile(mobile);
		if (u == null) { return fail("该手机号未注册"); }
		if (pwd.length() < 6) { return fail("密码不能少于6位"); }
		if (!useCode(mobile, r.get("mobile_code"))) { return fail("验证码错误"); }
		u.pwd = pwd;
		return ok("密码重置成功");
	}

	private JsonObject sendSecurityCode(User u, Backend.Req r) {
		if (!u.mobile.equals(r.get("mobile"))) { return fail("手机号码与账户绑定的号码不一致"); }
		return codeReply(u.mobile);
	}

	private JsonObject ucIdentify(User u, Backend.Req r) {
		String name = r.get("name");
		String idcard = r.get("idcard");
		String sex = r.get("sex");
		if ("1".equals(u.identify_status)) { return fail("您已完成实名认证"); }
		if (name.isEmpty()) { return fail("请输入真实姓名"); }
		if (!isIdCard(idcard)) { return fail("请输入正确的身份证号码"); }
		if (!sex.equals("0") && !sex.equals("1") && !sex.equals("2")) { return fail("请选择性别"); }
		if (!useCode(u.mobile, r.get("code"))) { return fail("验证码错误"); }
		u.identify_name = name;
		u.identify_number = idcard;
		u.sex = sex;
		u.identify_status = "1";
		return userReply(u, "保存成功");
	}

	private JsonObject authName(User u, Backend.Req r) {
		String name = r.get("name");
		String idcard = r.get("idcard");
		if ("1".equals(u.identify_status)) { return fail("您已完成实名认证"); }
		if (name.isEmpty()) { return fail("请输入真实姓名"); }
		if (!isIdCard(idcard)) { return fail("请输入正确的身份证号码"); }
		if (fileSize(r, "idcard_a") <= 0) { return fail("请上传身份证正面照"); }
		if (fileSize(r, "idcard_b") <= 0) { return fail("请上传身份证反面照"); }
		u.identify_name = name;
		u.identify_number = idcard;
		u.identify_status = "2";
		mApplications.add(application("auth_name", u, r));
		return userReply(u, "提交成功,等待审核");
	}

	private JsonObject changePwd(User u, Backend.Req r) {
		String pwd = r.get("new_pwd");
		if (pwd.length() < 6) { return fail("密码不能少于6位"); }
		u.pwd = pwd;
		return ok("修改成功");
	}

	private JsonObject changePayPwd(User u, Backend.Req r) {
		String pay = r.get("paypassword");
		if (!pay.matches("\\d{6}")) { return fail("支付密码为6位数字"); }
		if (!useCode(u.mobile, r.get("mobile_code"))) { return fail("验证码错误"); }
		u.paypassword = pay;
		return ok("支付密码设置成功");
	}

	// ---- bank cards, withdrawals, bills, payments ----

	private JsonObject bankList() {
		JsonArray list = new JsonArray();
		for (Named b : mData.banks) {
			list.add(named(b));
		}
		return listReply(list);
	}

	private JsonObject userBankList(User u, Backend.Req r) {
		JsonArray list = new JsonArray();
		for (Card c : mData.cards) {
			if (c.user_id.equals(u.id)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", c.id);
				o.addProperty("bankcard", c.bankcard);
				o.addProperty("bank_name", bankName(c.bank_id));
				o.addProperty("real_name", c.real_name);
				o.addProperty("bankcode", c.bankcard);
				o.addProperty("img", r.mBase + "/mapi/image/bank.png");
				list.add(o);
			}
		}
		return listReply(list);
	}

	private JsonObject saveBank(User u, Backend.Req r) {
		String card = r.get("bankcard").replace(" ", "");
		if (r.get("identify_name").isEmpty()) { return fail("请输入开户人姓名"); }
		if (r.get("identify_number").isEmpty()) { return fail("请输入证件号码"); }
		if (!card.matches("\\d{12,19}")) { return fail("请输入正确的银行卡号"); }
		if (bankName(r.get("bank_id")) == null) { return fail("请选择银行"); }
		if (!isMobile(r.get("mobile"))) { return fail("请输入正确的手机号码"); }
		for (Card c : mData.cards) {
			if (c.user_id.equals(u.id) && c.bankcard.equals(card)) { return fail("该银行卡已添加"); }
		}
		Card c = new Card();
		c.id = nextId();
		c.user_id = u.id;
		c.bankcard = card;
		c.bank_id = r.get("bank_id");
		c.real_name = r.get("identify_name");
		c.identify_number = r.get("identify_number");
		c.mobile = r.get("mobile");
		c.bank_address = r.get("bank_address");
		c.contact_name = r.get("contact_name");
		mData.cards.add(c);
		JsonObject o = ok("添加成功");
		o.addProperty("id", c.id);
		return o;
	}

	private JsonObject deleteBank(User u, Backend.Req r) {
		Card c = userCard(u, r.get("id"));
		if (c == null) { return fail("银行卡不存在"); }
		mData.cards.remove(c);
		return ok("删除成功");
	}

	private JsonObject withdraw(User u, Backend.Req r) {
		BigDecimal money = amount(r.get("money"));
		if (money == null) { return fail("请输入正确的提现金额"); }
		Card c = userCard(u, r.get("bank_id"));
		if (c == null) { return fail("请选择银行卡"); }
		String check = checkPayPassword(u, r.get("paypassword"));
		if (check != null) { return fail(check); }
		if (money.compareTo(u.user_money) > 0) { return fail("余额不足"); }
		u.user_money = u.user_money.subtract(money);
		Withdrawal w = new Withdrawal();
		w.id = nextId();
		w.user_id = u.id;
		w.money = fmt(money);
		w.bank_name = bankName(c.bank_id);
		w.bankcard = mask(c.bankcard);
		w.create_time = now();
		w.reply = "";
		w.is_pay = "0";
		w.memo = r.get("memo");
		mData.withdrawals.add(w);
		addBill(u, "提现", "-" + fmt(money), r.get("memo").isEmpty() ? "提现到" + w.bank_name : r.get("memo"));
		JsonObject o = ok("申请成功");
		o.addProperty("id", w.id);
		moneyFields(o, u);
		return o;
	}

	private JsonObject withdrawList(User u, Backend.Req r) {
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (int i = mData.withdrawals.size() - 1; i >= 0; i--) {
			Withdrawal w = mData.withdrawals.get(i);
			if (w.user_id.equals(u.id)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", w.id);
				o.addProperty("money", w.money);
				JsonObject bank = new JsonObject();
				bank.addProperty("bankname", w.bank_name);
				bank.addProperty("bankcard", w.bankcard);
				o.add("bankinfo", bank);
				o.addProperty("create_time", w.create_time);
				o.addProperty("reply", w.reply);
				o.addProperty("is_pay", w.is_pay);
				o.addProperty("memo", w.memo);
				rows.add(o);
			}
		}
		return page(rows, r.get("p"), "withdraw_list");
	}

	private JsonObject bills(User u, Backend.Req r) {
		String kind = "1".equals(r.get("type")) ? "cloud" : "money";
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (int i = mData.bills.size() - 1; i >= 0; i--) {
			Bill b = mData.bills.get(i);
			if (b.user_id.equals(u.id) && kind.equals(b.kind)) {
				JsonObject o = new JsonObject();
				o.addProperty("memo", b.memo);
				o.addProperty("cloud_money", b.cloud_money);
				o.addProperty("deal_name", b.deal_name);
				o.addProperty("money", b.money);
				o.addProperty("time", b.time);
				rows.add(o);
			}
		}
		return page(rows, r.get("p"), "bills_list");
	}

	private JsonObject pay(User u, Backend.Req r) {
		String payment = r.get("payment_id");
		String level = r.get("level");
		String to = r.get("to_userid");
		BigDecimal money = amount(r.get("money"));
		if (money == null) { return fail("请输入正确的金额"); }
		BigDecimal price = LEVEL_PRICES.get(level);
		if (!level.isEmpty() && price == null) { return fail("会员等级不存在"); }
		// no receiver and no level: a recharge of the payer's own balance (Alipay/WeChat orders only)
		if (level.isEmpty() && to.isEmpty() && payment.equals("-1")) { return fail("请输入收款人"); }
		if (!level.isEmpty() && level.equals(u.level)) { return fail("您已是该等级会员"); }
		if (price != null && money.compareTo(price) != 0) { return fail("升级费用为" + fmt(price) + "元"); }
		User receiver = null;
		if (level.isEmpty() && !to.isEmpty()) {
			receiver = findUser(to);
			if (receiver == null) { return fail("收款用户不存在"); }
			if (receiver == u) { return fail("不能向自己转账"); }
		}
		JsonObject order = new JsonObject();
		order.addProperty("order_id", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId());
		order.addProperty("money", fmt(money));
		order.addProperty("payment_id", payment);
		if (payment.equals("31") || payment.equals("32")) {
			order.addProperty("pay_status", "0");
			JsonObject kept = order.deepCopy();
			kept.addProperty("user_id", u.id);
			kept.addProperty("level", level);
			kept.addProperty("to_userid", receiver == null ? "" : receiver.id);
			kept.addProperty("memo", r.get("memo"));
			mOrders.add(kept);
			JsonObject o = ok("订单已创建");
			copy(order, o);
			return o;
		}
		if (!payment.equals("-1")) { return fail("不支持的支付方式"); }
		String check = checkPayPassword(u, r.get("paypassword"));
		if (check != null) { return fail(check); }
		if (money.compareTo(u.user_money) > 0) { return fail("余额不足"); }
		String memo = r.get("memo");
		u.user_money = u.user_money.subtract(money);
		if (receiver != null) {
			receiver.user_money = receiver.user_money.add(money);
			addBill(u, "转账", "-" + fmt(money), memo.isEmpty() ? "转账给" + receiver.user_name : memo);
			addBill(receiver, "收款", "+" + fmt(money), memo.isEmpty() ? "收到" + u.user_name + "的转账" : memo);
		} else {
			u.level = level;
			addBill(u, "升级", "-" + fmt(money), memo.isEmpty() ? "升级为" + (level.equals("gold") ? "金钻" : "VIP") + "会员" : memo);
		}
		order.addProperty("pay_status", "1");
		mOrders.add(order.deepCopy());
		JsonObject o = ok("支付成功");
		copy(order, o);
		moneyFields(o, u);
		o.addProperty("level", u.level);
		return o;
	}

	// ---- areas, shops ----

	private JsonObject getArea(Backend.Req r) {
		boolean allCity = "allcity".equals(r.get("type"));
		String pid = r.get("pid").isEmpty() ? "1" : r.get("pid");
		JsonArray info = new JsonArray();
		for (Area a : mData.areas) {
			if (allCity ? a.level == 2 : pid.equals(a.pid)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", a.id);
				o.addProperty("name", a.name);
				info.add(o);
			}
		}
		JsonObject o = ok(null);
		o.add("info", info);
		return o;
	}

	private JsonObject getCategories() {
		JsonArray info = new JsonArray();
		for (Named c : mData.categories) {
			info.add(named(c));
		}
		JsonObject o = ok(null);
		o.add("info", info);
		return o;
	}

	private JsonObject shopList(Backend.Req r) {
		String keyword = r.get("keyword").toLowerCase();
		String category = r.get("category");
		String city = r.get("city");
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (Shop s : mData.shops) {
			if ((keyword.isEmpty() || s.merchant_name.toLowerCase().contains(keyword))
					&& (category.isEmpty() || category.equals("0") || category.equals(s.category))
					&& (city.isEmpty() || city.equals("0") || city.equals(s.city))) {
				rows.add(shop(s));
			}
		}
		return page(rows, r.get("p"), "bills_list");
	}

	private JsonObject shopDetail(Backend.Req r) {
		Shop s = findShop(r.get("id"));
		if (s == null) { return fail("商户不存在"); }
		JsonObject o = ok(null);
		o.add("shop", shop(s));
		return o;
	}

	private JsonObject shopLike(User u, Backend.Req r) {
		Shop s = findShop(r.get("id"));
		if (s == null) { return fail("商户不存在"); }
		Set<String> users = mLikes.get(s.id);
		if (users == null) {
			users = new HashSet<String>();
			mLikes.put(s.id, users);
		}
		// A repeat like is not counted; the app reads the message of a status "1" reply and shows it.
		if (!users.add(u.id)) { return ok("您已经赞过了"); }
		s.likes++;
		JsonObject o = ok("点赞完成");
		o.addProperty("likes", String.valueOf(s.likes));
		return o;
	}

	// ---- applications, messages, referrals ----

	private JsonObject applyPartner(User u, Backend.Req r) {
		String level = r.get("level");
		if (!level.matches("[1-4]")) { return fail("请选择合伙人等级"); }
		if ("5".equals(u.parterlevel)) { return fail("您的合伙人申请正在审核中"); }
		int need = Integer.parseInt(level) - 1; // 0 national, 1 province, 2 city, 3 county
		String[] keys = { "province", "city", "area" };
		String[] prompts = { "请选择省份", "请选择城市", "请选择县区" };
		String parent = "1";
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < need; i++) {
			if (r.get(keys[i]).isEmpty()) { return fail(prompts[i]); }
			Area a = findArea(r.get(keys[i]));
			if (a == null || a.level != i + 1 || !a.pid.equals(parent)) { return fail("所选地区不存在"); }
			parent = a.id;
			names.add(a.name);
		}
		u.parterlevel = "5";
		JsonObject app = application("apply_partner", u, r);
		app.addProperty("region", String.join("", names));
		mApplications.add(app);
		return ok("提交成功");
	}

	private JsonObject applyMerchant(User u, Backend.Req r) {
		if ("1".equals(u.is_merchant)) { return fail("您已是商户"); }
		if ("2".equals(u.is_merchant)) { return fail("商户正在审核中"); }
		String[][] required = { { "merchant_name", "请输入商户名称" }, { "trader_desc", "请输入商户描述" },
				{ "location_p", "请选择省份" }, { "location_c", "请选择城市" }, { "location_a", "请选择区" },
				{ "category", "请选择商户类型" }, { "company_name", "请输入公司全称" }, { "contact_name", "请输入联系人" },
				{ "ID_CardType", "请选择证件类型" }, { "et_card", "请输入证件号码" }, { "longitude", "请选择商铺地址" },
				{ "latitude", "请选择商铺地址" }, { "address", "请填写详细地址" }, { "mobile", "请填写电话" } };
		for (String[] f : required) {
			if (r.get(f[0]).isEmpty()) { return fail(f[1]); }
		}
		if (!r.get("ID_CardType").equals("1") && !r.get("ID_CardType").equals("2")) { return fail("请选择证件类型"); }
		String[][] files = { { "idcard_a", "请上传身份证正面照" }, { "idcard_b", "请上传身份证反面照" },
				{ "certificate", "请上传营业执照" } };
		for (String[] f : files) {
			if (fileSize(r, f[0]) <= 0) { return fail(f[1]); }
		}
		u.is_merchant = "2";
		mApplications.add(application("apply_mer", u, r));
		return ok("提交成功，请等待审核");
	}

	private JsonObject messageList(User u) {
		List<Message> mine = new ArrayList<Message>();
		for (Message m : mData.messages) {
			if (m.user_id.equals(u.id)) {
				mine.add(m);
			}
		}
		mine.sort((a, b) -> Long.compare(Long.parseLong(b.time), Long.parseLong(a.time)));
		JsonArray list = new JsonArray();
		for (Message m : mine) {
			JsonObject o = new JsonObject();
			o.addProperty("content", m.content);
			o.addProperty("time", m.time);
			list.add(o);
		}
		return listReply(list);
	}

	private JsonObject tuijian(User u) {
		JsonArray list = new JsonArray();
		for (User x : mData.users) {
			if (u.user_name.equals(x.referee)) {
				JsonObject o = new JsonObject();
				o.addProperty("user_name", x.user_name);
				o.addProperty("identify_name", x.identify_name);
				o.addProperty("mobile", x.mobile);
				list.add(o);
			}
		}
		return listReply(list);
	}

	// ---- helpers ----

	/** email = user_name or mobile, pwd = login password. */
	private User auth(Backend.Req r) {
		String key = r.get("email");
		for (User u : mData.users) {
			if ((key.equals(u.user_name) || key.equals(u.mobile)) && u.pwd.equals(r.get("pwd"))) { return u; }
		}
		return null;
	}

	private User findUser(String key) {
		if (key.isEmpty()) { return null; }
		for (User u : mData.users) {
			if (key.equals(u.user_name) || key.equals(u.mobile) || key.equals(u.id)) { return u; }
		}
		return null;
	}

	private User findByMobile(String mobile) {
		for (User u : mData.users) {
			if (u.mobile.equals(mobile)) { return u; }
		}
		return null;
	}

	private Shop findShop(String id) {
		for (Shop s : mData.shops) {
			if (s.id.equals(id)) { return s; }
		}
		return null;
	}

	private Area findArea(String id) {
		for (Area a : mData.areas) {
			if (a.id.equals(id)) { return a; }
		}
		return null;
	}

	private Card userCard(User u, String id) {
		for (Card c : mData.cards) {
			if (c.id.equals(id) && c.user_id.equals(u.id)) { return c; }
		}
		return null;
	}

	private String bankName(String id) {
		for (Named b : mData.banks) {
			if (b.id.equals(id)) { return b.name; }
		}
		return null;
	}

	/** null when the pay password matches, else the refusal message. */
	private static String checkPayPassword(User u, String given) {
		if (u.paypassword == null || u.paypassword.isEmpty()) { return "请先设置支付密码"; }
		return u.paypassword.equals(given) ? null : "支付密码错误";
	}

	private JsonObject codeReply(String mobile) {
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mCodes.put(mobile, code);
		JsonObject o = ok("验证码已发送");
		o.addProperty("verify_code", code);
		return o;
	}

	/** True when code is the one last sent to mobile; the code is then cleared. */
	private boolean useCode(String mobile, String code) {
		String kept = mCodes.get(mobile);
		if (kept == null || code.isEmpty() || !kept.equals(code)) { return false; }
		mCodes.remove(mobile);
		return true;
	}

	private void addBill(User u, String dealName, String money, String memo) {
		Bill b = new Bill();
		b.user_id = u.id;
		b.kind = "money";
		b.deal_name = dealName;
		b.money = money;
		b.memo = memo;
		b.cloud_money = "0.00";
		b.time = now();
		mData.bills.add(b);
	}

	private JsonObject application(String act, User u, Backend.Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("act", act);
		o.addProperty("user_id", u.id);
		o.addProperty("time", now());
		for (Map.Entry<String, String> e : r.mParams.entrySet()) {
			if (!e.getKey().equals("pwd") && !e.getKey().equals("act")) {
				o.addProperty(e.getKey(), e.getValue());
			}
		}
		for (Map.Entry<String, Integer> e : r.mFileSizes.entrySet()) {
			o.addProperty(e.getKey(), r.mFileNames.get(e.getKey()) + " (" + e.getValue() + " bytes)");
		}
		return o;
	}

	private JsonObject shop(Shop s) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s.id);
		o.addProperty("merchant_name", s.merchant_name);
		o.addProperty("address", s.address);
		o.addProperty("mobile", s.mobile);
		o.addProperty("likes", String.valueOf(s.likes));
		o.addProperty("facebook", s.facebook);
		o.addProperty("longitude", s.longitude);
		o.addProperty("latitude", s.latitude);
		o.addProperty("trader_desc", s.trader_desc);
		o.addProperty("category", s.category);
		o.addProperty("city", s.city);
		return o;
	}

	private JsonObject userReply(User u, String info) {
		JsonObject o = ok(info);
		o.addProperty("id", u.id);
		o.addProperty("user_name", u.user_name);
		o.addProperty("mobile", u.mobile);
		o.addProperty("level", u.level);
		o.addProperty("is_merchant", u.is_merchant);
		o.addProperty("parterlevel", u.parterlevel);
		o.addProperty("hz", u.hz);
		o.addProperty("pid", u.referee);
		o.addProperty("sex", u.sex);
		o.addProperty("identify_status", u.identify_status);
		o.addProperty("identify_name", u.identify_name);
		o.addProperty("identify_number", u.identify_number);
		moneyFields(o, u);
		o.addProperty("cloud_money", u.cloud_money);
		o.addProperty("cashback_money", u.cashback_money);
		return o;
	}

	private static void moneyFields(JsonObject o, User u) {
		o.addProperty("user_money", fmt(u.user_money));
		DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
		f.setRoundingMode(RoundingMode.HALF_UP);
		o.addProperty("user_money_format", "¥" + f.format(u.user_money));
	}

	private static JsonObject page(List<JsonElement> rows, String p, String key) {
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(p));
		} catch (NumberFormatException e) {
			// first page
		}
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
			list.add(rows.get(i));
		}
		JsonObject o = ok(null);
		o.addProperty("count_page", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		o.addProperty("page", page);
		o.add(key, list);
		return o;
	}

	private static JsonObject listReply(JsonArray list) {
		JsonObject o = ok(null);
		o.add("list", list);
		return o;
	}

	private static JsonObject named(Named n) {
		JsonObject o = new JsonObject();
		o.addProperty("id", n.id);
		o.addProperty("name", n.name);
		return o;
	}

	private static void copy(JsonObject from, JsonObject to) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			to.add(e.getKey(), e.getValue());
		}
	}

	static JsonObject ok(String info) {
		JsonObject o = new JsonObject();
		o.addProperty("response_code", "1");
		if (info != null) {
			o.addProperty("info", info);
		}
		return o;
	}

	static JsonObject fail(String info) {
		JsonObject o = new JsonObject();
		o.addProperty("response_code", "0");
		o.addProperty("info", info);
		return o;
	}

	/** A positive amount with at most 2 decimals, else null. */
	private static BigDecimal amount(String s) {
		try {
			BigDecimal b = new BigDecimal(s);
			return b.signum() > 0 && b.stripTrailingZeros().scale() <= 2 ? b : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String fmt(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String mask(String card) {
		return card.length() < 6 ? card : card.substring(0, 2) + "**********" + card.substring(card.length() - 4);
	}

	private static boolean isMobile(String s) {
		return s.matches("1\\d{10}");
	}

	private static boolean isIdCard(String s) {
		return s.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	private static int fileSize(Backend.Req r, String name) {
		Integer n = r.mFileSizes.get(name);
		return n == null ? 0 : n;
	}

	private String nextId() {
		return String.valueOf(++mSeq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
