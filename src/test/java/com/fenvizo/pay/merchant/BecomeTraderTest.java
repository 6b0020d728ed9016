/*
 * Walks the become-merchant form through every required field in the order submit checks them,
 * then sends it. The address field is filled from the phone's position through a shadowed Geocoder
 * and can be replaced from CheckLocationActivity. A later position report must not overwrite that
 * choice. Helper screens (the description editor, the location screen, the album) are built from
 * the Intents the form starts, and their results are fed back with receiveResult. setUp resets the
 * backend and logs gold in, so every test acts as a gold non-merchant.
 */
package com.fenvizo.pay.merchant;

import static com.fenvizo.pay.TestSupport.waitFor;
import static com.fenvizo.pay.merchant.Shops.byText;
import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.TestSupport.server;
import static com.fenvizo.pay.merchant.Shops.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;

import com.example.my_library_baidumap.LocationUtil;
import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.*;

import de.greenrobot.event.EventBus;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Become merchant: form rules, pickers, description editor, address (kept after a new position), photos, submit. */
@RunWith(RobolectricTestRunner.class)
public class BecomeTraderTest {

	/**
	 * The one address the shadowed Geocoder returns; tests compare the form's address field with
	 * it.
	 */
	private static final String PLACE = "广州市天河区体育西路2号";
	private Application mApp;
	private BecomeTraderActivity mA;

	@Before
	public void setUp() {
		TestSupport.backend();
		TestSupport.login("gold", "123456");
		mApp = RuntimeEnvironment.getApplication();
	}

	/** Sets the position and the address the Geocoder finds there. */
	private void located() {
		Shops.position(113.33, 23.13);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, PLACE);
		// The shadow Geocoder answers every lookup with this one address, so whatever coordinates
		// are reported afterwards, the lookup yields PLACE.
		shadowOf(LocationUtil.getInstance(mApp).getGeocoder()).setFromLocation(Arrays.asList(address));
	}

	private String submit() {
		mA.findViewById(R.id.btn_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Sets the text directly on the EditText, with no key events or focus involved.
	 */
	private void type(int id, String text) {
		((EditText) mA.findViewById(id)).setText(text);
	}

	/** Taps a photo, picks "from the album" in UploadPhotoDialog, and the album returns a picture. */
	private void photo(int id) throws Exception {
		mA.findViewById(id).performClick();
		byText(ShadowDialog.getLatestDialog(), "从相册选择").performClick();
		Intent album = next();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// Created in the app's cache dir; an 8 by 8 PNG gives the form a real image to decode.
		File file = File.createTempFile("photo", ".png", mApp.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(mA).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The picture must reach the ImageView before the next submit, which checks the photos.
		assertNotNull(((ImageView) mA.findViewById(id)).getDrawable());
	}

	@Test
	public void addressComesFromThePosition() {
		located();
		mA = Robolectric.buildActivity(BecomeTraderActivity.class).setup().get();
		// The address is filled in asynchronously once the position is known, so it is polled for.
		waitFor(() -> PLACE.equals(text(mA, R.id.et_address)));
	}

	@Test
	public void eachFieldIsRequiredThenTheApplicationIsSent() throws Exception {
		mA = Robolectric.buildActivity(BecomeTraderActivity.class).setup().get();
		assertEquals("成为商户", text(mA, R.id.tv_head_view_title));
		assertEquals("请填写商家名称", submit());
		type(R.id.et_shanghu_name, "金牌小厨");
		assertEquals("请输入证件号或身份证号", submit());
		// Item 1 of the ID type choice is the certificate number.
		Shops.choose(mA, R.id.tv_card, 1);
		assertEquals("证件号", text(mA, R.id.tv_card));
		type(R.id.et_card, "91440101MA59ABCD1X");
		assertEquals("请输入公司全称", submit());
		type(R.id.et_company_name, "广州金牌餐饮有限公司");
		assertEquals("请输入联系人", submit());
		type(R.id.et_contact_name, "王金");
		assertEquals("请选择商户类型", submit());
		Shops.choose(mA, R.id.tv_business_type, 0);
		assertEquals("餐饮美食", text(mA, R.id.tv_business_type));
		assertEquals("请选择商户描述", submit());

		// the description editor returns its text
		mA.findViewById(R.id.tv_xiangmu_desc).performClick();
		Intent edit = next();
		// The editor opens with the current description, which is empty at first.
		assertEquals("", edit.getStringExtra("desc"));
		Activity desc = Robolectric.buildActivity(TraderdescActivity.class, edit).setup().get();
		byText(desc, "确定").performClick();
		assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
		((EditText) desc.findViewById(R.id.et_trader_desc)).setText("家常粤菜");
		byText(desc, "确定").performClick();
		assertTrue(desc.isFinishing());
		// The editor finishes with its own resultCode, and passing its result Intent back to the
		// form copies the text into it.
		assertEquals(TraderdescActivity.resultCode, shadowOf(desc).getResultCode());
		shadowOf(mA).receiveResult(edit, TraderdescActivity.resultCode, shadowOf(desc).getResultIntent());
		assertEquals("家常粤菜", text(mA, R.id.tv_xiangmu_desc));

		// no position yet: a typed address alone is not enough
		assertEquals("请填写详细地址", submit());
		type(R.id.et_address, "体育西路");
		// The typed address passes the detail check, but the shop location still needs a position.
		assertEquals("请选择商铺地址", submit());
		// the phone's first position fills in its address
		located();
		// Shops.report delivers a position update at these coordinates to the running form.
		Shops.report(113.33, 23.13);
		waitFor(() -> PLACE.equals(text(mA, R.id.et_address)));
		// the position and its address from CheckLocationActivity, the address edited there
		byText(mA, "选择位置").performClick();
		Intent where = next();
		assertEquals(CheckLocationActivity.class.getName(), where.getComponent().getClassName());
		// Fine location is granted to the application before CheckLocationActivity is built.
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity check = Robolectric.buildActivity(CheckLocationActivity.class, where).setup().get();
		EditText line = (EditText) check.findViewById(R.id.et_check_location_address);
		waitFor(() -> PLACE.equals(line.getText().toString()));
		assertEquals("经度：113.33  纬度：23.13", text(check, R.id.tv_check_location_lonlat));
		line.setText("");
		check.findViewById(R.id.btn_check_location_sure).performClick();
		// An emptied line gives the required-address toast, and the screen stays open.
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		line.setText(PLACE + "201室");
		check.findViewById(R.id.btn_check_location_sure).performClick();
		assertTrue(check.isFinishing());
		shadowOf(mA).receiveResult(where, Activity.RESULT_OK, shadowOf(check).getResultIntent());
		assertEquals(PLACE + "201室", text(mA, R.id.et_address));
		// a position 12 s later and 1 km away leaves the chosen address as it is
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		Shops.report(113.34, 23.14);
		// waitFor serves as a fixed pause here. The condition becomes true only after 500 ms,
		// which gives the reported position time to be handled before the address is checked.
		long until = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(PLACE + "201室", text(mA, R.id.et_address));

		assertEquals("请填写电话", submit());
		type(R.id.et_phone, "13800000002");
		assertEquals("请点击上传身份证正面照", submit());
		photo(R.id.iv_auth_name_idcard_qian);
		assertEquals("请点击上传身份证反面照", submit());
		photo(R.id.iv_auth_name_idcard_fan);
		assertEquals("请点击上传营业执照", submit());
		photo(R.id.iv_yingyezhizhao);
		photo(R.id.iv_face_book);
		// No toast is checked after the fourth photo; the next submit goes on to the province.
		assertEquals("请选择省份", submit());
		mA.findViewById(R.id.tv_city).performClick();
		// The city row refuses until a province is chosen.
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		Shops.choose(mA, R.id.tv_provice, 0);
		assertEquals("请选择城市", submit());
		Shops.choose(mA, R.id.tv_city, 0);
		assertEquals("请选择区", submit());
		Shops.choose(mA, R.id.tv_area, 0);
		assertEquals("天河区", text(mA, R.id.tv_area));

		BecomePartnerTest.Events events = new BecomePartnerTest.Events();
		EventBus.getDefault().register(events);
		try {
			submit();
			waitFor(() -> mA.isFinishing());
		} finally {
			EventBus.getDefault().unregister(events);
		}
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("[user]", events.mGot.toString());
		// is_merchant reads 2 on the server after this application, the state the partner screen
		// below reports as under review.
		assertEquals("2", server("act=login&email=gold&pwd=123456").getString("is_merchant"));

		// under review: the partner screen's merchant button says so
		TestSupport.login("gold", "123456");
		// A new partner screen is built after the fresh login, and its merchant button shows the
		// review dialog instead of starting a screen.
		Robolectric.buildActivity(BecomePartnerActivity.class).setup().get()
				.findViewById(R.id.btn_bt_become_partner).performClick();
		assertEquals("商户正在审核中", text(ShadowDialog.getLatestDialog(), R.id.tv_auth_shop_content));
	}
}
