/*
 * Robolectric tests of the money screens, with the user "demo" logged in: the paged bill list and
 * its cloud tab, transfers, merchant payment, a recharge that is not credited, and the VIP
 * upgrade. Each test drives a screen, waits for the toast the app shows, then checks balances and
 * bills by calling the server directly. Every test starts from demo at 1000.00 and gold at
 * 5000.00.
 */
package com.fenvizo.pay.money;

import static com.fenvizo.pay.money.MoneySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.AccountListActivity;
import com.fenvizo.pay.activity.BecomeVipActivity;
import com.fenvizo.pay.activity.PayAccountActivity;
import com.fenvizo.pay.activity.PayShopActivity;
import com.fenvizo.pay.activity.RechargeActivity;
import com.fenvizo.pay.activity.UserCenterActivity;
import com.fenvizo.pay.activity.ZhuanZhangActivity;

import de.greenrobot.event.EventBus;

import model.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bills, transfers, recharge, become VIP. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Before
	public void setUp() {
		TestSupport.backend();
		TestSupport.login("demo", "123456");
	}

	private static void pay(Activity a, String money, String pwd) throws Exception {
		type(a, R.id.et_pay_money, money);
		type(a, R.id.et_pay_pwd, pwd);
		click(a, R.id.btn_pay_sure);
	}

	private static JSONObject lastBill(String user) throws Exception {
		// Row 0 of page 1 is the newest bill. The tests rely on this, since right after a payment
		// it holds that payment.
		return act(user, "bills", "&p=1").getJSONArray("bills_list").getJSONObject(0);
	}

	@Test
	public void bills() throws Exception {
		AccountListActivity a = Robolectric.buildActivity(AccountListActivity.class).setup().get();
		AbPullListView lv = a.findViewById(R.id.lv_comment_list);
		// Ten rows means the first page has loaded. The footer stays until the second page brings
		// the total to 12, after which it is gone.
		TestSupport.waitFor(() -> rows(lv).getCount() == 10);
		View newest = row(lv, 0);
		assertEquals("消费", text(newest, R.id.tv_account_list_content));
		assertEquals("-42.00", text(newest, R.id.tv_account_list_money));
		assertEquals("2024-05-22 17:30", text(newest, R.id.tv_account_list_time));
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv).getCount() == 12);
		assertEquals(0, lv.getFooterViewsCount());
		assertEquals("+500.00", text(row(lv, 11), R.id.tv_account_list_money));

		// The cloud tab reloads the list with only three rows, all on one page, so it shows no
		// footer.
		click(a, R.id.tv_account_cloud);
		TestSupport.waitFor(() -> rows(lv).getCount() == 3);
		View cloud = row(lv, 0);
		assertEquals("消费奖励", text(cloud, R.id.tv_account_list_content));
		assertEquals("+2.00", text(cloud, R.id.tv_account_list_money));
		assertEquals(0, lv.getFooterViewsCount());
		click(a, R.id.tv_account_money);
		// Back on the money tab, the first page loads again from scratch: ten rows, with the
		// footer shown again.
		TestSupport.waitFor(() -> rows(lv).getCount() == 10);
		assertEquals(1, lv.getFooterViewsCount());
	}

	@Test
	public void transferToAccount() throws Exception {
		ZhuanZhangActivity menu = Robolectric.buildActivity(ZhuanZhangActivity.class).setup().get();
		click(menu, R.id.btn_bank_pay);
		toast("该功能暂未开放，敬请期待");
		click(menu, R.id.btn_yun_pay);
		PayAccountActivity a = open(PayAccountActivity.class);
		// The payee field is still empty, so the first refusal is about the payee even though the
		// amount and password are valid.
		pay(a, "88.50", "654321");
		toast("请输入收款账户(用户名或手机号)");
		type(a, R.id.et_pay_account, "nobody");
		// From here each call breaks one input at a time, so the order of the toasts follows the
		// order of the checks.
		pay(a, "8.8.8", "654321");
		toast("请输入正确的金额");
		pay(a, "88.50", "");
		toast("请输入支付密码");
		pay(a, "88.50", "654321");
		toast("收款用户不存在");
		type(a, R.id.et_pay_account, "13800000002");
		pay(a, "88.50", "111111");
		toast("支付密码错误");
		pay(a, "1000.01", "654321");
		toast("余额不足");
		// None of the refused attempts moved any money.
		assertEquals("1000.00", balance("demo"));

		Events events = new Events();
		// The subscriber is registered only around the successful payment, so it captures exactly
		// what that payment posted: one "user" event.
		EventBus.getDefault().register(events);
		type(a, R.id.et_pay_remark, "午饭");
		pay(a, "88.50", "654321");
		toast("支付成功");
		EventBus.getDefault().unregister(events);
		assertEquals("[user]", events.mGot.toString());
		assertTrue(a.isFinishing());
		// The payer goes from 1000.00 to 911.50 (minus 88.50), and the payee reached by the mobile
		// number above, "gold", goes from 5000.00 to 5088.50.
		assertEquals("911.50", balance("demo"));
		assertEquals("5088.50", balance("gold"));
		assertEquals("-88.50", lastBill("demo").getString("money"));
		assertEquals("午饭", lastBill("demo").getString("memo"));
		assertEquals("+88.50", lastBill("gold").getString("money"));
	}

	@Test
	public void payMerchant() throws Exception {
		ZhuanZhangActivity menu = Robolectric.buildActivity(ZhuanZhangActivity.class).setup().get();
		click(menu, R.id.btn_shop_pay);
		started(PayShopActivity.class);
		// as the merchant's QR code opens it: the merchant is filled in
		Intent scan = new Intent(menu, PayShopActivity.class).putExtra("merchant", "shop");
		PayShopActivity a = Robolectric.buildActivity(PayShopActivity.class, scan).setup().get();
		assertEquals("shop", text(a.getWindow().getDecorView(), R.id.et_pay_account));
		// Only the amount and password are typed; the payee comes from the "merchant" extra.
		pay(a, "30", "654321");
		toast("支付成功");
		// demo goes from 1000.00 to 970.00 (minus 30), and shop rises by 30 to 330.00.
		assertEquals("970.00", balance("demo"));
		assertEquals("330.00", balance("shop"));
		assertEquals("收款", lastBill("shop").getString("deal_name"));
	}

	/** Alipay and WeChat orders go through the BeeCloud stand-in, which answers unpaid. */
	@Test
	public void rechargeIsNotCredited() throws Exception {
		RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		type(a, R.id.et_pay_money, "0");
		click(a, R.id.btn_pay_sure);
		// A zero amount is refused before any order is placed.
		toast("请输入正确的金额");
		type(a, R.id.et_pay_money, "100");
		click(a, R.id.btn_pay_sure);
		toast("支付未完成，款项未到账");
		assertFalse(a.isFinishing());
		assertEquals("1000.00", balance("demo"));
	}

	@Test
	public void becomeVip() throws Exception {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		AbPullListView lv = center.findViewById(R.id.lv_comment_list);
		// Position 1 of the wrapped adapter is a header view, which holds the member panel and the
		// VIP button. The adapter returns the header view itself, so the later wait sees this same
		// view updated.
		View header = lv.getAdapter().getView(1, null, lv);
		TestSupport.waitFor(() -> text(header, R.id.tv_center_activity_panter).contains("普通会员"));
		click(header.findViewById(R.id.btn_user_center_vip));
		BecomeVipActivity a = open(BecomeVipActivity.class);
		assertEquals("金钻会员升级费用：¥300.00", text(a.getWindow().getDecorView(), R.id.tv_vip_price));
		click(a, R.id.btn_pay_sure);
		toast("请输入支付密码");
		type(a, R.id.et_pay_pwd, "654321");
		click(a, R.id.btn_pay_sure);
		toast("支付成功");
		assertEquals("gold", act("demo", "login", "").getString("level"));
		// The fee is taken from the balance: 1000.00 minus 300.00 leaves 700.00.
		assertEquals("700.00", balance("demo"));
		TestSupport.waitFor(() -> text(header, R.id.tv_center_activity_panter).contains("金钻会员"));
		// The app's current user is updated as well as the server record.
		assertEquals("gold", User.getCurrentUser().getLevel());
		// a gold member cannot buy it again; a member short of the fee is refused
		BecomeVipActivity again = Robolectric.buildActivity(BecomeVipActivity.class).setup().get();
		type(again, R.id.et_pay_pwd, "654321");
		click(again, R.id.btn_pay_sure);
		toast("您已是该等级会员");
		// The login switches to "vip" while the same screen stays open, and the password typed
		// earlier is still in its field. The refusal shows the tap used the new account.
		TestSupport.login("vip", "123456");
		click(again, R.id.btn_pay_sure);
		toast("余额不足");
		assertEquals("vip", act("vip", "login", "").getString("level"));
	}
}
