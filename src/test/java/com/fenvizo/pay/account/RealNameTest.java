/*
 * Covers two routes to real-name verification: the SMS form in SafeSettingActivity and the photo
 * form in AuthNameActivity reached from the more screen. Each test starts from a reset backend and
 * a logged-out user, logs a seed user in, and fills the form field by field, checking the toast
 * each missing or wrong field gives. Success shows on screen as the activity finishing with a
 * toast. On the server, identify_status, name and sex are read back through a login query.
 * Reopening the screen shows how a verified user's form is locked.
 */
package com.fenvizo.pay.account;

import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.TestSupport.server;
import static com.fenvizo.pay.account.Acc.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.AuthNameActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.SafeSettingActivity;

import java.io.File;
import java.nio.file.Files;

import model.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Real-name verification with an SMS code, and with ID photos (opened from More). */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

	@Before
	public void setUp() {
		TestSupport.backend();
		User.logoutCurrentUser();
	}

	/**
	 * Logs the user in and opens the screen, then waits until either the editable bottom part or
	 * the customer-service row is visible. Either one shows the user's status has loaded and a
	 * layout was chosen, so callers can read the form at once.
	 */
	private static SafeSettingActivity safeSetting(String user) {
		TestSupport.login(user, "123456");
		SafeSettingActivity a = Robolectric.buildActivity(SafeSettingActivity.class).setup().get();
		TestSupport.waitFor(() -> a.findViewById(R.id.llyt_user_safe_bottom).getVisibility() == View.VISIBLE
				|| a.findViewById(R.id.ll_kefu).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Checks only the view's own visibility flag, not whether its parents are shown.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void verifyWithSmsCodeThenFormIsLocked() throws Exception {
		SafeSettingActivity a = safeSetting("demo");
		assertEquals("13800000001", text(a, R.id.tv_safe_setting_phone));
		assertFalse(shown(a, R.id.ll_kefu));
		assertFalse(shown(a, R.id.llyt_safe_setting_choose_commpany));
		// The hint text view acts as the submit button here; each tap stops at the first field
		// still missing.
		click(a, R.id.et_safe_setting_hint_text);
		assertEquals("请输入您的真实姓名", toast());
		type(a, R.id.et_safe_setting_name, "张三");
		click(a, R.id.et_safe_setting_hint_text);
		assertEquals("请选择性别", toast());
		click(a, R.id.llyt_safe_setting_choose_women);
		type(a, R.id.et_safe_setting_your_id, "11010519491231002X");
		click(a, R.id.et_safe_setting_hint_text);
		assertEquals("请输入短信验证码", toast());

		click(a, R.id.tv_safe_setting_code);
		TestSupport.waitFor(() -> text(a, R.id.tv_safe_setting_code).matches("\\d+s"));
		String code = smsCode("13800000001");
		// Types a code sure to differ from the one sent: 111111 when the real code is 000000,
		// otherwise 000000.
		type(a, R.id.et_safe_setting_your_code, code.equals("000000") ? "111111" : "000000");
		click(a, R.id.et_safe_setting_hint_text);
		assertEquals("验证码错误", toast());
		// A wrong code must leave the account unverified, so the identify query still fails.
		assertFalse(ok("act=identify&email=13800000001&pwd=123456"));

		type(a, R.id.et_safe_setting_your_code, code);
		click(a, R.id.et_safe_setting_hint_text);
		TestSupport.waitFor(() -> a.isFinishing());
		assertEquals("保存成功", toast());
		JSONObject user = server("act=login&email=demo&pwd=123456");
		assertEquals("1", user.getString("identify_status"));
		assertEquals("张三", user.getString("identify_name"));
		// Choosing the women option is stored as sex 0.
		assertEquals("0", user.getString("sex"));
		assertTrue(ok("act=identify&email=13800000001&pwd=123456"));

		// Opening again as the now verified user gives the locked form: customer-service row
		// shown, bottom part hidden, name disabled and the saved ID filled in.
		SafeSettingActivity locked = safeSetting("demo");
		assertTrue(shown(locked, R.id.ll_kefu));
		assertFalse(shown(locked, R.id.llyt_user_safe_bottom));
		assertFalse(locked.findViewById(R.id.et_safe_setting_name).isEnabled());
		assertEquals("11010519491231002X", text(locked, R.id.et_safe_setting_your_id));
		click(locked, R.id.ll_kefu);
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());

		// The company choice row appears for the merchant seed user shop.
		assertTrue(shown(safeSetting("shop"), R.id.llyt_safe_setting_choose_commpany));
	}

	/** Taps an ID photo and picks this file in the album. */
	private static void pick(AuthNameActivity a, int photo, File file) {
		click(a, photo);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		byText(dialog, "从相册选择").performClick();
		// The album is started for a result; its Intent is handed back with RESULT_OK and the
		// file's Uri, as the picker would return it.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void verifyWithIdPhotosFromMore() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		click(more, R.id.llyt_more_activity_auth_name);
		// While logged out, the row leads to login; after logging in, the same row opens the photo
		// form.
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		TestSupport.login("demo", "123456");
		click(more, R.id.llyt_more_activity_auth_name);
		Intent open = next();
		assertEquals(AuthNameActivity.class.getName(), open.getComponent().getClassName());
		AuthNameActivity a = Robolectric.buildActivity(AuthNameActivity.class, open).setup().get();
		click(a, R.id.btn_auth_name_sure);
		assertEquals("请输入真实姓名", toast());
		type(a, R.id.et_auth_name_real_name, "李四");
		click(a, R.id.btn_auth_name_sure);
		assertEquals("请输入身份证号码", toast());
		type(a, R.id.et_auth_name_idcard, "110105194912310021");
		click(a, R.id.btn_auth_name_sure);
		// This ID differs from the accepted one only in its last character, so the form checks
		// more than the length of the number.
		assertEquals("身份证号格式不正确", toast());
		type(a, R.id.et_auth_name_idcard, "11010519491231002X");
		click(a, R.id.btn_auth_name_sure);
		assertEquals("请点击上传身份证正面照", toast());

		// Small temp files give the picker a real Uri with content to return.
		File front = File.createTempFile("front", ".jpg");
		File back = File.createTempFile("back", ".jpg");
		Files.write(front.toPath(), new byte[] { 1, 2, 3 });
		Files.write(back.toPath(), new byte[] { 4, 5, 6 });
		pick(a, R.id.iv_auth_name_idcard_qian, front);
		click(a, R.id.btn_auth_name_sure);
		assertEquals("请点击上传身份证反面照", toast());
		pick(a, R.id.iv_auth_name_idcard_fan, back);
		click(a, R.id.btn_auth_name_sure);
		TestSupport.waitFor(() -> a.isFinishing());
		assertEquals("提交成功,等待审核", toast());
		JSONObject user = server("act=login&email=demo&pwd=123456");
		// The photo route ends at status 2, where the SMS route gave 1.
		assertEquals("2", user.getString("identify_status"));
		assertEquals("李四", user.getString("identify_name"));
	}
}
