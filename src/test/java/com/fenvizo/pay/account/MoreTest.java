/*
 * Drives the more screen under Robolectric: each test taps a row of MoreActivity, checks the
 * Intent it started, and where needed builds the target activity from that same Intent. setUp
 * resets the backend and logs out before every test, so the password tests start logged out and
 * log in themselves. Password changes are checked twice: through the toasts on screen, and by
 * replaying login or payment queries with ok(). The replayed queries show that the server really
 * holds the new password.
 */
package com.fenvizo.pay.account;

import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.account.Acc.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.ChangeLoginPwdActivity;
import com.fenvizo.pay.activity.ChangePayPwdActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.WebViewActivity;

import model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About us, help, change login and pay password, version check. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Built fresh in every setUp; open() taps its rows.
	 */
	private MoreActivity mMore;

	@Before
	public void setUp() {
		TestSupport.backend();
		User.logoutCurrentUser();
		mMore = Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	/** Taps a row of the more screen and opens the screen it starts. */
	private <T extends Activity> T open(int row, Class<T> screen) {
		click(mMore, row);
		Intent intent = next();
		// Fails before anything is built if the row started some other screen; the target is then
		// built from this Intent so its extras, such as URL, reach it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void aboutUsAndHelpPages() {
		Activity about = open(R.id.llyt_more_activity_about_us, WebViewActivity.class);
		assertEquals("关于我们", text(about, R.id.tv_head_view_title));
		assertTrue(about.getIntent().getStringExtra("URL").endsWith("ctl=gethelp&type=1"));
		Activity help = open(R.id.rll_more_activity_help, WebViewActivity.class);
		assertEquals("用户帮助", text(help, R.id.tv_head_view_title));
		assertTrue(help.getIntent().getStringExtra("URL").endsWith("ctl=gethelp&type=2"));
	}

	@Test
	public void changeLoginPassword() throws Exception {
		// While logged out, the password row leads to the login screen instead of the change
		// screen.
		open(R.id.llyt_more_activity_change_password, LoginActivity.class);
		TestSupport.login("gold", "123456");
		ChangeLoginPwdActivity a = open(R.id.llyt_more_activity_change_password, ChangeLoginPwdActivity.class);
		assertEquals("修改登录密码", text(a, R.id.tv_head_view_title));
		click(a, R.id.btn_submit);
		assertEquals("请输入原登录密码", toast());
		type(a, R.id.et_account_old_pwd, "111111");
		click(a, R.id.btn_submit);
		assertEquals("请输入新登录密码", toast());
		type(a, R.id.et_account_new_pwd, "gold&2024");
		click(a, R.id.btn_submit);
		// Only the server knows the old password is wrong, so the toast arrives asynchronously and
		// is polled for.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(toast()));

		type(a, R.id.et_account_old_pwd, "123456");
		click(a, R.id.btn_submit);
		TestSupport.waitFor(() -> a.isFinishing());
		assertEquals("登录密码修改成功", toast());
		assertEquals("gold&2024", User.getCurrentUser().getPwd());
		// %26 is the encoded '&' of the new password; after the change the old password must fail
		// and the new one pass.
		assertFalse(ok("act=login&email=gold&pwd=123456"));
		assertTrue(ok("act=login&email=gold&pwd=gold%262024"));
	}

	private static String payGoldToDemo(String payPwd) {
		// Sends 1 from gold to demo with gold's login password and the given pay password, so ok()
		// tells whether that pay password is accepted.
		return "act=go_alipay&email=gold&pwd=123456&payment_id=-1&memo=&level=&to_userid=demo&money=1&paypassword="
				+ payPwd;
	}

	@Test
	public void changePayPassword() throws Exception {
		TestSupport.login("gold", "123456");
		ChangePayPwdActivity a = open(R.id.llyt_more_activity_change_pay_pwd, ChangePayPwdActivity.class);
		assertTrue(text(a, R.id.tv_account_mobile).endsWith("13800000002"));
		type(a, R.id.et_account_new_pwd, "135790");
		click(a, R.id.btn_submit);
		assertEquals("请输入短信验证码", toast());
		click(a, R.id.tv_account_send_code);
		TestSupport.waitFor(() -> "验证码已发送".equals(toast()));
		// After the code is sent, the button shows a countdown: digits followed by s.
		assertTrue(text(a, R.id.tv_account_send_code).matches("\\d+s"));
		type(a, R.id.et_account_code, smsCode("13800000002"));
		click(a, R.id.btn_submit);
		TestSupport.waitFor(() -> a.isFinishing());
		assertEquals("支付密码修改成功", toast());
		// 654321 is refused while the password just set is accepted.
		assertFalse(ok(payGoldToDemo("654321")));
		assertTrue(ok(payGoldToDemo("135790")));
	}

	@Test
	public void versionCheckShowsTheVersion() {
		// The version row starts no screen; it opens a dialog, which is polled for rather than
		// read at once.
		click(mMore, R.id.sdfsdfsdf);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("V1.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				R.id.tv_more_updata_verson));
		// Tapping the confirm button must close the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_more_updata_sure).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
