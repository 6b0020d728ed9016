/*
 * Tests the bank card list and the add-card form against the test backend for different user
 * types. Card data is checked on screen through MoneySupport's row and text helpers, and on the
 * server through cards(). The form tests submit repeatedly, each time filling the field the
 * previous toast complained about, so the assertions follow the form's validation order. Which
 * fields the form shows depends on the user: demo gets the personal form, shop the company form,
 * and demo with is_merchant set to "2" still gets the personal form.
 */
package com.fenvizo.pay.money;

import static com.fenvizo.pay.money.MoneySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.AddBankCardActivity;
import com.fenvizo.pay.activity.BankCardListActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import model.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bank card list (pick mode: see WithdrawTest) and add bank card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	private static JSONArray cards(String user) throws Exception {
		// Reads the user's cards through the uc_bank_list action, independent of any screen.
		return act(user, "uc_bank_list", "").getJSONArray("list");
	}

	/** Opens the bank dialog and picks a bank; the list is fetched on the first tap only. */
	private static void chooseBank(Activity a, int index, boolean fetched) throws Exception {
		click(a, R.id.rl_add_bank_name);
		if (!fetched) {
			// Only the first open in a form waits for the bank list to arrive; later opens reuse
			// it. The list always holds 5 banks, and picking one closes the dialog.
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView lv = dialog.findViewById(R.id.lv_list);
		assertEquals(5, lv.getAdapter().getCount());
		// Passes the position as chosen and an id of 0.
		lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, 0);
		assertFalse(dialog.isShowing());
	}

	private static void save(Activity a, String expectedToast) throws Exception {
		click(a, R.id.btn_add_bank_save);
		// Submits, then expects exactly this toast; each failed submit names the next missing or
		// invalid field.
		toast(expectedToast);
	}

	@Test
	public void listDeleteAndAdd() throws Exception {
		TestSupport.login("gold", "123456");
		BankCardListActivity a = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
		AbPullListView lv = a.findViewById(R.id.lv_comment_list);
		// gold has two cards. The name keeps its first character, and the number keeps its first
		// two and last four digits, as in 62**********7890.
		TestSupport.waitFor(() -> rows(lv).getCount() == 2);
		View first = row(lv, 0);
		assertEquals("王*", text(first, R.id.bank_card_item_name));
		assertEquals("62**********7890", text(first, R.id.bank_card_item_code));
		// the bank's logo, served by the backend (48 wide, the shop photos 64)
		assertEquals(48, TestSupport.picture((ImageView) first.findViewById(R.id.iv_bank_card_item_bank_name)).getWidth());
		assertEquals("62**********1234", text(row(lv, 1), R.id.bank_card_item_code));
		// tapping a card outside the withdrawal's pick mode does nothing
		lv.performItemClick(first, 1, 0);
		assertFalse(a.isFinishing());

		// The long-press goes straight to the listener. Position 2 is the second card, and tv_two
		// confirms the delete. Afterwards the server keeps only the card with id "1".
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 2, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否删除银行卡？", text(ask.getWindow().getDecorView(), R.id.tv_title));
		click(ask.getWindow().findViewById(R.id.tv_two));
		TestSupport.waitFor(() -> rows(lv).getCount() == 1);
		assertEquals(1, cards("gold").length());
		assertEquals("1", cards("gold").getJSONObject(0).getString("id"));

		View add = a.findViewById(R.id.tv_head_view_rigth_title);
		assertEquals(View.VISIBLE, add.getVisibility());
		click(add);
		// Taking the intent as it was started for a result lets the form's result be handed back
		// for that same request.
		Intent addIntent = shadowOf(a).getNextStartedActivityForResult().intent;
		AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class, addIntent).setup().get();
		// Index 4 is the bank the server later reports as 招商银行.
		chooseBank(form, 4, false);
		type(form, R.id.et_add_bank_user_name, "王金");
		type(form, R.id.et_add_bank_id_card, "440106199001011234");
		type(form, R.id.et_add_bank_number, "6225881234565678");
		type(form, R.id.et_add_bank_phone, "13800000002");
		type(form, R.id.et_add_bank_address, "广州天河支行");
		save(form, "添加成功");
		assertTrue(form.isFinishing());
		// The result is delivered by hand. The list reloads and shows the new card second.
		shadowOf(a).receiveResult(addIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		TestSupport.waitFor(() -> rows(lv).getCount() == 2);
		assertEquals("62**********5678", text(row(lv, 1), R.id.bank_card_item_code));
		assertEquals("招商银行", cards("gold").getJSONObject(1).getString("bank_name"));
	}

	@Test
	public void personalForm() throws Exception {
		TestSupport.login("demo", "123456");
		AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		// Personal form: the login name is shown, the ID card row is visible and the company card
		// row is hidden.
		assertEquals("demo", text(a.getWindow().getDecorView(), R.id.tv_add_login_name));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ID_card).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_card).getVisibility());
		// With nothing filled in, the first complaint is about the bank.
		save(a, "请选择开户银行");
		chooseBank(a, 2, false);
		assertEquals("中国农业银行", text(a.getWindow().getDecorView(), R.id.tv_add_bank_name));
		// Reopening uses the bank list this form already loaded, so there is no wait.
		chooseBank(a, 2, true);
		save(a, "请输入开户人姓名");
		type(a, R.id.et_add_bank_user_name, "张三");
		save(a, "请输入身份证号码");
		type(a, R.id.et_add_bank_id_card, "110101199003077777");
		// 8 digits are refused as a card number and the 16-digit number is accepted; likewise a
		// 7-digit phone is refused and an 11-digit one accepted.
		type(a, R.id.et_add_bank_number, "62284800");
		save(a, "请输入正确的银行卡号");
		type(a, R.id.et_add_bank_number, "6228480012345678");
		type(a, R.id.et_add_bank_phone, "1380000");
		save(a, "请输入银行预留手机号码");
		type(a, R.id.et_add_bank_phone, "13800000001");
		save(a, "开户行网点内容不能为空");
		type(a, R.id.et_add_bank_address, "北京东城支行");
		save(a, "添加成功");
		// Success reports RESULT_OK to the caller with the extra "relust" set to "success".
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("success", shadowOf(a).getResultIntent().getStringExtra("relust"));
		JSONObject card = cards("demo").getJSONObject(0);
		assertEquals("中国农业银行", card.getString("bank_name"));
		assertEquals("张三", card.getString("real_name"));
		assertEquals("6228480012345678", card.getString("bankcard"));
	}

	@Test
	public void companyForm() throws Exception {
		TestSupport.login("shop", "123456");
		AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		// Company form for shop: the certificate and contact phone rows are shown and the ID card
		// row is hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_card).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_contanct_phone).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_ID_card).getVisibility());
		chooseBank(a, 0, false);
		type(a, R.id.et_add_bank_user_name, "李商贸易有限公司");
		save(a, "请输入证件号码");
		type(a, R.id.et_add_card, "91330106MA2B000000");
		// With the certificate filled, the next complaint is the account. The stored bankcard then
		// becomes this 19-digit account and real_name the company name.
		save(a, "请输入正确的开户账户");
		type(a, R.id.et_kaihu_zhanghao, "1202020909000012345");
		save(a, "请输入银行预留手机号码");
		type(a, R.id.et_concat_phone, "13800000003");
		type(a, R.id.et_contact_name, "李商");
		type(a, R.id.et_add_bank_address, "杭州西湖支行");
		save(a, "添加成功");
		JSONObject card = cards("shop").getJSONObject(0);
		assertEquals("1202020909000012345", card.getString("bankcard"));
		assertEquals("李商贸易有限公司", card.getString("real_name"));
	}

	/** A merchant application under review ("2") sees the personal form and can save it. */
	@Test
	public void merchantUnderReviewSavesPersonalCard() throws Exception {
		User user = TestSupport.login("demo", "123456");
		// Changes the field on the User object that login returned, before the form is built, so
		// the form reads "2".
		Field merchant = User.class.getDeclaredField("is_merchant");
		merchant.setAccessible(true);
		merchant.set(user, "2");
		AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ID_card).getVisibility());
		chooseBank(a, 0, false);
		type(a, R.id.et_add_bank_user_name, "张三");
		type(a, R.id.et_add_bank_id_card, "110101199003077777");
		type(a, R.id.et_add_bank_number, "6222021234509876");
		type(a, R.id.et_add_bank_phone, "13800000001");
		type(a, R.id.et_add_bank_address, "北京东城支行");
		save(a, "添加成功");
		assertEquals(1, cards("demo").length());
		// the form's cancel button (android:onClick="back") closes it
		AddBankCardActivity again = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		ArrayList<View> cancel = new ArrayList<View>();
		again.getWindow().getDecorView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
		click(cancel.get(0));
		assertTrue(again.isFinishing());
	}
}
