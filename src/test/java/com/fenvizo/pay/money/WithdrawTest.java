/*
 * Robolectric tests of withdrawal, with "gold" logged in and starting at 5000.00. They cover the
 * form's checks in order, choosing a card through the bank card list in pick mode, the success
 * dialog, and the paged withdrawal records with their status and reply. The list screen and the
 * form are built as separate activities, so the list's result is handed back by hand with
 * `receiveResult`. `quickWithdraw` feeds a hand-made result the same way.
 */
package com.fenvizo.pay.money;

import static com.fenvizo.pay.money.MoneySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.BankCardListActivity;
import com.fenvizo.pay.activity.TiXianActivity;
import com.fenvizo.pay.activity.TiXianListActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Withdraw (with the card chosen from the bank card list) and withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

	@Before
	public void setUp() {
		TestSupport.backend();
		TestSupport.login("gold", "123456");
	}

	private static void sure(Activity a, String money, String pwd) throws Exception {
		type(a, R.id.et_tixian_money, money);
		type(a, R.id.et_tixian_pwd, pwd);
		click(a, R.id.bt_tixian_sure);
	}

	@Test
	public void withdraw() throws Exception {
		TiXianActivity a = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		// An empty amount fails the multiple-of-100 check rather than a missing-amount check.
		sure(a, "", "");
		toast("提现金额须为100的整数倍");
		sure(a, "12a", "");
		toast("请输入正确的金额");
		// 150 and 100.50 are both refused; only whole hundreds, such as 200, pass.
		sure(a, "150", "");
		toast("提现金额须为100的整数倍");
		sure(a, "100.50", "");
		toast("提现金额须为100的整数倍");
		sure(a, "200", "");
		toast("请选择银行卡");

		// the card comes from the bank card list in pick mode
		click(a, R.id.ll_tixian_bank);
		Intent pick = started(BankCardListActivity.class);
		// The "data" extra is what opens the list in pick mode.
		assertEquals("TiXian", pick.getStringExtra("data"));
		BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class, pick).setup().get();
		AbPullListView lv = list.findViewById(R.id.lv_comment_list);
		TestSupport.waitFor(() -> rows(lv).getCount() == 2);
		// The position counts the list's header, so the first card, built as row 0, is clicked at
		// position 1.
		lv.performItemClick(row(lv, 0), 1, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The result goes back with the same intent that `started` returned, so the form's pending
		// request is matched.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// The label joins the masked card number (the first two and last four digits kept) with
		// the bank name.
		assertEquals("62**********7890中国工商银行", text(a.getWindow().getDecorView(), R.id.tv_tixian_bank_name));

		sure(a, "200", "");
		toast("请输入支付密码");
		// 5100 is a whole multiple of 100 but above gold's 5000.00, so the balance check refuses
		// it.
		sure(a, "5100", "654321");
		toast("账户余额少于提现金额，请重新输入");
		sure(a, "200", "111111");
		toast("支付密码错误");
		// None of the refused attempts moved any money.
		assertEquals("5000.00", balance("gold"));

		Events events = new Events();
		// The subscriber is registered only around the successful withdrawal, so it captures
		// exactly that withdrawal's single "user" event.
		EventBus.getDefault().register(events);
		sure(a, "200", "654321");
		Dialog done = successDialog();
		EventBus.getDefault().unregister(events);
		assertTrue(text(done.getWindow().getDecorView(), R.id.tv_auth_shop_content).contains("62**********7890中国工商银行的银行卡"));
		assertEquals("[user]", events.mGot.toString());
		// 5000.00 minus 200 leaves 4800.00. The new record comes first, unpaid ("is_pay" 0), and
		// goes to the chosen bank.
		assertEquals("4800.00", balance("gold"));
		JSONObject first = act("gold", "uc_withdraw_list", "&p=1").getJSONArray("withdraw_list").getJSONObject(0);
		assertEquals("200.00", first.getString("money"));
		assertEquals("0", first.getString("is_pay"));
		assertEquals("中国工商银行", first.getJSONObject("bankinfo").getString("bankname"));
		// Tapping the dialog's button closes the form.
		click(done.findViewById(R.id.tv_auth_shop));
		assertTrue(a.isFinishing());
	}

	/** The quick button skips the multiple-of-100 and balance checks; the server still checks the balance. */
	@Test
	public void quickWithdraw() throws Exception {
		TiXianActivity a = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		click(a, R.id.bt_to_tixian);
		toast("请输入金额");
		type(a, R.id.et_tixian_money, "150");
		click(a, R.id.bt_to_tixian);
		toast("请选择银行卡");
		// This hand-made result carries the extras the form takes for a card; the list screen is
		// never built.
		Intent card = new Intent().putExtra("relust", "success").putExtra("id", "2")
				.putExtra("code", "6217001234561234").putExtra("bankname", "中国建设银行");
		click(a, R.id.ll_tixian_bank);
		// `started` consumes the intent of the list opened by the tap, so the result can match the
		// pending request.
		shadowOf(a).receiveResult(started(BankCardListActivity.class), Activity.RESULT_OK, card);
		click(a, R.id.bt_to_tixian);
		toast("请输入支付密码");
		type(a, R.id.et_tixian_pwd, "654321");
		// 9999 is above gold's 5000.00, so this goes through the button's checks and is refused on
		// the balance.
		type(a, R.id.et_tixian_money, "9999");
		click(a, R.id.bt_to_tixian);
		toast("余额不足");
		// 150 is not a multiple of 100, yet it goes through on this button.
		type(a, R.id.et_tixian_money, "150");
		click(a, R.id.bt_to_tixian);
		successDialog();
		// 5000.00 minus 150 leaves 4850.00, paid to the card from the hand-made result.
		assertEquals("4850.00", balance("gold"));
		assertEquals("中国建设银行", act("gold", "uc_withdraw_list", "&p=1").getJSONArray("withdraw_list")
				.getJSONObject(0).getJSONObject("bankinfo").getString("bankname"));
	}

	/** Waits for the success dialog of a withdrawal. */
	private static Dialog successDialog() {
		// The wait requires a dialog that is showing and has the message view. This picks out the
		// success dialog rather than any other dialog shown meanwhile.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_shop_content) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void records() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Ten withdrawals made directly on the server come ahead of the two older records, so
			// the first page holds only these ten.
			act("gold", "uc_withdraw", "&money=100&bank_id=1&paypassword=654321&memo=");
		}
		TiXianListActivity a = Robolectric.buildActivity(TiXianListActivity.class).setup().get();
		AbPullListView lv = a.findViewById(R.id.lv_comment_list);
		TestSupport.waitFor(() -> rows(lv).getCount() == 10);
		View newest = row(lv, 0);
		assertEquals("您向中国工商银行:62**********7890卡号提现100.00元", text(newest, R.id.tv_recharge_item_content));
		assertEquals("提现状态:审核中", text(newest, R.id.tv_recharge_item_stutas));
		// The reply line is hidden for a record still under review.
		assertEquals(View.GONE, newest.findViewById(R.id.tv_recharge_item_mark).getVisibility());

		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv).getCount() == 12);
		assertEquals(0, lv.getFooterViewsCount());
		// Rows 10 and 11 are the two older records on page 2. One is paid, and one is refused with
		// the platform's reply shown.
		View paid = row(lv, 10);
		assertEquals("提现状态:成功", text(paid, R.id.tv_recharge_item_stutas));
		assertEquals(View.GONE, paid.findViewById(R.id.tv_recharge_item_mark).getVisibility());
		View refused = row(lv, 11);
		assertEquals("提现状态:未通过", text(refused, R.id.tv_recharge_item_stutas));
		assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_recharge_item_mark).getVisibility());
		assertEquals("平台回复:银行卡信息有误", text(refused, R.id.tv_recharge_item_mark));
	}
}
