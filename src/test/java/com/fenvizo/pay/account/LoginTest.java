/*
 * Tests logging in, registering and resetting a password against the shared backend, through the
 * real screens. Form errors show a toast at once, while server replies arrive later, so those
 * checks go through TestSupport.waitFor. Screens opened from the login screen are read with next()
 * and then built from that same intent.
 */
package com.fenvizo.pay.account;

import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.account.Acc.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.ForgetPassordActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.RegisterActivity;
import com.fenvizo.pay.activity.WebViewActivity;
import com.fenvizo.pay.operation.BaseOperation;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		// backend clears the in-memory user, and logging out also drops the kept copy, so every
		// test starts logged out.
		TestSupport.backend();
		User.logoutCurrentUser();
	}

	/** Fills the login form and taps 登录; returns the screen. */
	private static LoginActivity login(String name, String pwd, boolean agree) {
		// A new screen for each call, so one attempt's input or state never carries over into the
		// next.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_username, name);
		type(a, R.id.et_password, pwd);
		((CheckBox) a.findViewById(R.id.cb_login)).setChecked(agree);
		click(a, R.id.btn_login);
		return a;
	}

	/** Logs in through the screen; the user it stored. */
	private static User loggedIn(String name, String pwd) {
		LoginActivity a = login(name, pwd, true);
		// The login screen closes itself only after a successful login.
		TestSupport.waitFor(() -> a.isFinishing());
		assertEquals("登录成功", toast());
		return User.getCurrentUser();
	}

	@Test
	public void logIn() {
		// Each call breaks exactly one rule, so each toast belongs to that single rule.
		login("", "123456", true);
		assertEquals("请输入手机号或者会员名", toast());
		login("gold", "", true);
		assertEquals("请输入登录密码", toast());
		LoginActivity a = login("gold", "123456", false);
		assertEquals("请选择《云付通用户协议》", toast());
		assertFalse(a.isFinishing());

		LoginActivity wrong = login("gold", "000000", true);
		// A rejected login stores no user and leaves the screen open.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(toast()));
		assertNull(User.getCurrentUser());
		assertFalse(wrong.isFinishing());

		// A mobile number works as the login name and resolves to the account "gold".
		assertEquals("gold", loggedIn("13800000002", "123456").getUser_name());
		assertEquals("5000.00", User.getCurrentUser().getUser_money());
		assertEquals("123456", User.getCurrentUser().getPwd());
	}

	@Test
	public void passwordWithSymbolsLogsIn() throws Exception {
		// The new password is encoded for the query: %26 is &, %3D is =, + is a space and %23 is
		// #, so the server stores "a&b=c 1#". Logging in with it through the screen then only
		// works if the app encodes those characters itself.
		assertTrue(ok("act=uc_change_pwd&email=demo&pwd=123456&new_pwd=a%26b%3Dc+1%23"));
		assertEquals("demo", loggedIn("demo", "a&b=c 1#").getUser_name());
	}

	/** The password goes in the request body, never in the address that logs and proxies keep. */
	@Test
	public void passwordStaysOutOfTheAddress() throws Exception {
		List<String> seen = new ArrayList<String>();
		// A recorder on a free loopback port logs each request's URI and body, separated by a
		// space, and answers 404 with no body.
		HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/", ex -> {
			seen.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		recorder.start();
		String root = BaseOperation.ROOT_URL;
		// Every request the app makes now goes to the recorder; the finally block restores the
		// address and stops the recorder even when the wait times out.
		BaseOperation.ROOT_URL = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/mapi/index.php?";
		try {
			login("gold", "s3cret", true);
			TestSupport.waitFor(() -> !seen.isEmpty());
		} finally {
			BaseOperation.ROOT_URL = root;
			recorder.stop(0);
		}
		// The part before the first space is the URI, which must not contain the password, while
		// the whole record, and so the body, must.
		assertFalse(seen.get(0), seen.get(0).split(" ")[0].contains("s3cret"));
		assertTrue(seen.get(0), seen.get(0).contains("pwd=s3cret"));
	}

	@Test
	public void agreementOpensItsPage() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(a, R.id.tv_user_protocal);
		Intent intent = next();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		// The web screen is built from the same intent, so its title and loaded URL must match the
		// extras the login screen set.
		assertTrue(intent.getStringExtra("URL").endsWith("/wap/index.php?ctl=gethelp&type=3"));
		Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(intent.getStringExtra("Title"), text(web, R.id.tv_head_view_title));
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals(intent.getStringExtra("URL"), shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_register);
		Intent intent = next();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

		click(a, R.id.tv_account_send_code);
		assertEquals("请输入手机号码", toast());
		type(a, R.id.et_phone, "13800000001");
		click(a, R.id.tv_account_send_code);
		// An already registered mobile is refused by the server, so only the second number gets a
		// code.
		TestSupport.waitFor(() -> "该手机号已注册".equals(toast()));

		type(a, R.id.et_phone, "13912345678");
		click(a, R.id.tv_account_send_code);
		TestSupport.waitFor(() -> "验证码已发送".equals(toast()));
		String code = smsCode("13912345678");
		// While counting down, the button shows seconds such as "59s"; a tap then must not send a
		// new code, so the stored code stays the same.
		assertTrue(text(a, R.id.tv_account_send_code).matches("\\d+s"));
		click(a, R.id.tv_account_send_code); // still counting: no second code
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(code, smsCode("13912345678"));

		click(a, R.id.btn_submit);
		assertEquals("请输入用户名", toast());
		type(a, R.id.et_username, "newbie");
		// Picks a code that is sure to differ from the real one, so the submit must fail with the
		// wrong-code toast.
		type(a, R.id.et_account_code, "000000".equals(code) ? "111111" : "000000");
		type(a, R.id.et_password, "abc123");
		type(a, R.id.et_account_referee, "gold");
		click(a, R.id.btn_submit);
		TestSupport.waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(a.isFinishing());

		type(a, R.id.et_account_code, code);
		click(a, R.id.btn_submit);
		TestSupport.waitFor(() -> a.isFinishing());
		assertEquals("注册成功，请登录", toast());
		// A full minute of simulated time ends the countdown, and the button offers to send again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新发送", text(a, R.id.tv_account_send_code));

		assertEquals("13912345678", loggedIn("newbie", "abc123").getMobile());
		// The referrer typed at signup is stored as the new user's pid.
		assertEquals("gold", User.getCurrentUser().getPid());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forget_password);
		Intent intent = next();
		assertEquals(ForgetPassordActivity.class.getName(), intent.getComponent().getClassName());
		ForgetPassordActivity a = Robolectric.buildActivity(ForgetPassordActivity.class, intent).setup().get();

		type(a, R.id.et_phone, "13912345678");
		click(a, R.id.tv_account_send_code);
		// The reset flow needs a registered mobile, the opposite of signup.
		TestSupport.waitFor(() -> "该手机号未注册".equals(toast()));
		type(a, R.id.et_phone, "13800000001");
		click(a, R.id.tv_account_send_code);
		TestSupport.waitFor(() -> "验证码已发送".equals(toast()));
		click(a, R.id.btn_submit);
		assertEquals("请输入短信验证码", toast());
		type(a, R.id.et_account_code, smsCode("13800000001"));
		click(a, R.id.btn_submit);
		assertEquals("请输入新登录密码", toast());
		// The new password contains & and a space, so it has to be encoded before it reaches the
		// server.
		type(a, R.id.et_password, "n&w pwd");
		click(a, R.id.btn_submit);
		TestSupport.waitFor(() -> a.isFinishing());
		assertEquals("密码已重置，请用新密码登录", toast());

		login("demo", "123456", true);
		// The old password now fails, and the direct login with the new one, with %26 for & and
		// %20 for the space, succeeds.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(toast()));
		assertTrue(ok("act=login&email=demo&pwd=n%26w%20pwd"));
	}
}
