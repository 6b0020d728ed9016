/*
 * Checks the user centre: its summary header, how it reloads, the buttons that gate partner,
 * merchant and withdraw actions, and logging out. open() logs a seed user in, builds
 * UserCenterActivity and keeps the header at list position 1, which the other helpers read and
 * click. Balances change outside the screen when demo pays gold through ok(). Each reload path
 * (opening, tapping list item 0, posting the "user" event) is thereby shown to fetch new data. A
 * gated button either starts a screen, read with started(), or shows a dialog whose text gate()
 * returns.
 */
package com.fenvizo.pay.account;

import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.account.Acc.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.BecomePartnerActivity;
import com.fenvizo.pay.activity.BecomeTraderActivity;
import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.activity.SafeSettingActivity;
import com.fenvizo.pay.activity.TiXianActivity;
import com.fenvizo.pay.activity.UserCenterActivity;
import com.fenvizo.pay.app.MyApplication;
import com.lc.lock.widget.CustomDialogBuilder;

import de.greenrobot.event.EventBus;

import model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** User centre, withdraw gate, the "user" event. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * Both fields are replaced each time open() runs, so helpers act on the latest screen only.
	 */
	private ListView mList;
	private View mHead;

	@Before
	public void setUp() {
		TestSupport.backend();
		User.logoutCurrentUser();
	}

	/** Logs the seed user in and opens the user centre; mHead = its summary header. */
	private UserCenterActivity open(String name) {
		TestSupport.login(name, "123456");
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		mList = (ListView) a.findViewById(R.id.lv_comment_list);
		// balance() and gate() read and click this view, so the later balance waits rely on the
		// adapter updating this same header view.
		mHead = mList.getAdapter().getView(1, null, mList);
		return a;
	}

	private String balance() {
		return text(mHead, R.id.tv_user_center_yue);
	}

	private static void demoPaysGold(String money) throws Exception {
		// Pays gold from demo with demo's pay password; the assert fails the test if the server
		// refuses the payment.
		assertTrue(ok("act=go_alipay&email=demo&pwd=123456&paypassword=654321&payment_id=-1&memo=&level=&to_userid=gold&money="
				+ money));
	}

	/** The dialog text a gated button shows. */
	private String gate(int button) {
		mHead.findViewById(button).performClick();
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_auth_shop_content);
	}

	private static String started() {
		Intent[] got = new Intent[1];
		// The one-element array lets the lambda keep the first non-null Intent: once found, later
		// polls stop calling next(), so no further started screen is consumed.
		TestSupport.waitFor(() -> got[0] != null || (got[0] = next()) != null);
		return got[0].getComponent().getClassName();
	}

	@Test
	public void summaryReloadsOnOpenPullAndUserEvent() throws Exception {
		TestSupport.login("gold", "123456");
		demoPaysGold("100");
		open("gold");
		// The balance follows the payments: 100 gives ¥5,100.00, then 50 and 20 give ¥5,150.00 and
		// ¥5,170.00 after the list tap and the event.
		TestSupport.waitFor(() -> "¥5,100.00".equals(balance()));
		assertEquals("手机号码:13800000002", text(mHead, R.id.tv_center_activity_phone));
		assertEquals("省级(广东省)合伙人|金钻会员|非商户会员", text(mHead, R.id.tv_center_activity_panter));
		assertEquals("¥120.00", text(mHead, R.id.tv_user_center_yunb));
		assertEquals("¥30.00", text(mHead, R.id.tv_user_center_yesterday_yue));
		assertEquals("我的推荐人:demo", text(mHead, R.id.tv_center_activity_tuijian));

		demoPaysGold("50");
		// Clicking list item 0 makes the screen reload the summary.
		mList.performItemClick(mList.getAdapter().getView(0, null, mList), 0, 0);
		TestSupport.waitFor(() -> "¥5,150.00".equals(balance()));

		demoPaysGold("20");
		EventBus.getDefault().post("user");
		TestSupport.waitFor(() -> "¥5,170.00".equals(balance()));
		// The event also refreshes the stored User, whose money is kept unformatted with two
		// decimals.
		assertEquals("5170.00", User.getCurrentUser().getUser_money());
	}

	@Test
	public void partnerVipMerchantButtonsFollowTheRules() throws Exception {
		open("demo");
		assertEquals("非合伙人|普通会员|非商户会员", text(mHead, R.id.tv_center_activity_panter));
		// demo is neither partner nor gold member, so both buttons show the gold-required text
		// instead of starting a screen.
		assertEquals(str(R.string.partner_gold_toast), gate(R.id.btn_user_center_partner));
		assertEquals(str(R.string.shop_gold_toast), gate(R.id.btn_user_center_shoper));

		open("shop");
		assertEquals("非合伙人|金钻会员|商户会员", text(mHead, R.id.tv_center_activity_panter));
		assertEquals(str(R.string.isshop_gold_toast), gate(R.id.btn_user_center_shoper));

		open("gold");
		mHead.findViewById(R.id.btn_user_center_partner).performClick();
		assertEquals(BecomePartnerActivity.class.getName(), started());
		mHead.findViewById(R.id.btn_user_center_shoper).performClick();
		assertEquals(BecomeTraderActivity.class.getName(), started());

		// Applies for partnership through the server. Once the user event reloads the user, its
		// parterlevel reads 5, and the partner button then shows the applying text.
		assertTrue(ok("act=apply_partner&email=gold&pwd=123456&level=1&province=&city=&area="));
		EventBus.getDefault().post("user");
		TestSupport.waitFor(() -> "5".equals(User.getCurrentUser().getParterlevel()));
		assertEquals(str(R.string.applying), gate(R.id.btn_user_center_partner));
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void logOutAsksThenClearsUserAndGesture() {
		UserCenterActivity a = open("gold");
		// A gesture password is set first so that logging out can be seen to clear it.
		MyApplication.setPassWord(a, "0124");
		mHead.findViewById(R.id.btn_user_center_exit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("是否确定退出？", text(d.getWindow().getDecorView(), R.id.tv_auth_name_text));
		// Cancel closes the dialog and keeps the user logged in.
		d.findViewById(R.id.btn_auth_name_calcle).performClick();
		assertFalse(d.isShowing());
		assertNotNull(User.getCurrentUser());

		mHead.findViewById(R.id.btn_user_center_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth_name_sure).performClick();
		assertNull(User.getCurrentUser());
		assertTrue(MyApplication.isPasswordEmpty(a));
		assertTrue(a.isFinishing());
	}

	/** Taps the withdraw entry; for an unverified user, the "verify first" dialog's button. */
	private static void verifyFirst(View withdraw) {
		Dialog before = ShadowDialog.getLatestDialog();
		withdraw.performClick();
		// Waits for a new dialog of type CustomDialogBuilder, because a dialog from an earlier
		// step may still be the latest one.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog() instanceof CustomDialogBuilder);
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(byText(root, "请先进行实名认证，否则无法进行提现"));
		byText(root, "立即认证").performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Confirming closes the dialog and opens SafeSettingActivity for real-name verification.
		assertEquals(SafeSettingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void withdrawGateFromUserCentreAndMainScreen() {
		open("gold");
		mHead.findViewById(R.id.btn_user_center_tixian).performClick();
		// gold is verified, so the withdraw screen opens directly.
		assertEquals(TiXianActivity.class.getName(), started());

		open("demo");
		verifyFirst(mHead.findViewById(R.id.btn_user_center_tixian));

		// The main screen's withdraw entry applies the same gate to the same logged-in demo user.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		verifyFirst(main.findViewById(R.id.ll_main_tixian));
	}
}
