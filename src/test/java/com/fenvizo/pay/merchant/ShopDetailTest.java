/*
 * Drives one shop's detail screen against the test backend as the logged-in demo user. It checks
 * the loaded fields first, then the like button, the phone call, map navigation and the photo
 * viewer, in that order. The like count is read both from the screen and from the server through
 * likes(), so each step can confirm that only one like was stored. The steps share state and must
 * run in this order. The like steps depend on the first like having been recorded, and the map
 * step changes a system property and puts it back before the navigation that succeeds.
 */
package com.fenvizo.pay.merchant;

import static com.fenvizo.pay.TestSupport.waitFor;
import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.TestSupport.server;
import static com.fenvizo.pay.merchant.Shops.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.os.Looper;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.*;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.uimagedemo.ImagePagerActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Shop detail: data, like once and again, call, navigate, photos. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	/**
	 * Asks the server itself for shop 1, so the result is what was stored, not what the screen
	 * shows. The count comes back as a string such as "13".
	 */
	private static String likes() throws Exception {
		return server("act=shop_detail&email=demo&pwd=123456&id=1").getJSONObject("shop").getString("likes");
	}

	@Test
	public void detailShowsTheShopAndLikesCallsNavigatesAndBrowses() throws Exception {
		TestSupport.backend();
		TestSupport.login("demo", "123456");
		// The shop id and the caller's "longitude,latitude" travel as string extras. The
		// coordinates come back later as the start point of the navigation URL.
		Intent intent = new Intent().putExtra("shopId", "1").putExtra("LonLat", "113.3,23.1");
		// setup() runs the creation lifecycle, which starts the detail request; the name check
		// below waits for that request to finish.
		ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		waitFor(() -> "川味小馆".equals(text(a, R.id.tv_shop_detail_name)));
		assertEquals("商铺详情", text(a, R.id.tv_head_view_title));
		assertEquals("正宗川菜，麻辣鲜香。", text(a, R.id.tv_shop_detail_content));
		assertEquals("020-80000001", text(a, R.id.tv_shop_detail_phone));
		assertEquals("广州市天河区体育西路1号", text(a, R.id.tv_shop_detail_address));
		assertEquals("赞 12", text(a, R.id.tv_shop_detail_zan));

		// The first tap raises the stored count from 12 to 13, and both the label and the server
		// value must show it.
		a.findViewById(R.id.tv_shop_detail_zan).performClick();
		waitFor(() -> "赞 13".equals(text(a, R.id.tv_shop_detail_zan)));
		assertEquals("13", likes());
		// a second like: the server's message in the dialog, nothing counted
		a.findViewById(R.id.tv_shop_detail_zan).performClick();
		// The wait ends only when the latest dialog holds the message view, which tells the
		// server's answer apart from a progress dialog shown during the request.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_shop_content) != null);
		Dialog told = ShadowDialog.getLatestDialog();
		assertEquals("您已经赞过了", text(told, R.id.tv_auth_shop_content));
		// Closing the message with its own button must change nothing: the count stays 13 on the
		// server and on screen.
		told.findViewById(R.id.tv_auth_shop).performClick();
		assertEquals("13", likes());
		assertEquals("赞 13", text(a, R.id.tv_shop_detail_zan));
		// later taps show the message at once, with no request (no wait dialog)
		a.findViewById(R.id.tv_shop_detail_zan).performClick();
		// A different dialog object proves this tap opened a fresh message rather than leaving the
		// old one in place.
		assertNotSame(told, ShadowDialog.getLatestDialog());
		assertEquals("您已经赞过了", text(ShadowDialog.getLatestDialog(), R.id.tv_auth_shop_content));

		a.findViewById(R.id.llyt_shop_detail_phone).performClick();
		// The call needs the prompt's positive button. Idling the main looper lets the posted
		// start run before next() reads it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = next();
		// Action and data are joined into one string, so a wrong value in either shows up in a
		// single failure message.
		assertEquals(Intent.ACTION_CALL + " tel:020-80000001", dial.getAction() + " " + dial.getData());

		// a map service answering with no coordinates: nothing opens; a later tap still navigates
		String map = System.getProperty("pay.map.url");
		// The old value is kept in map so it can be restored before the second tap.
		System.setProperty("pay.map.url", BaseOperation.URL + "/mapi/index.php?act=&");
		a.findViewById(R.id.tv_shop_detail_navigation).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		// Only after the progress dialog closes has the failed lookup ended, so only then does "no
		// activity started" prove anything.
		waitFor(() -> !wait.isShowing());
		assertNull(shadowOf(a).peekNextStartedActivity());
		System.setProperty("pay.map.url", map);
		a.findViewById(R.id.tv_shop_detail_navigation).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// next() takes the started intent, leaving nothing queued for the photo step.
		Intent web = next();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("URL");
		// The start point is the passed 113.3,23.1 written with seven decimals,
		// 113.3000000,23.1000000. The end point is the shop's own coordinates and name, taken from
		// the server.
		assertTrue(url, url.contains("sn=1$$$$113.3000000,23.1000000$$我的位置"));
		assertTrue(url, url.contains("en=1$$$$113.3245000,23.1367000$$川味小馆"));

		// the photo shows, and opens the picture viewer, which shows it too
		ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.show_view_pic)).getChildAt(0);
		// A width of 64 identifies the image served by the backend.
		assertEquals(64, TestSupport.picture((ImageView) pager.getChildAt(0)).getWidth());
		pager.getChildAt(0).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent photos = next();
		assertEquals(ImagePagerActivity.class.getName(), photos.getComponent().getClassName());
		// The viewer gets the full list of photo URLs plus the index of the tapped one: here one
		// URL at index 0.
		assertEquals(Arrays.asList(BaseOperation.URL + "/mapi/image/shop.png"), photos.getSerializableExtra("image_urls"));
		assertEquals(0, photos.getIntExtra("image_index", -1));
		ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, photos).setup().get();
		// The counter reads as position plus one over the total, so one photo gives 1/1.
		assertEquals("1/1", text(viewer, R.id.tv_image_pager_index));
		assertEquals(64, TestSupport.picture((ImageView) viewer.findViewById(R.id.iv_image_detail)).getWidth());
		// Tapping the large image closes the viewer.
		viewer.findViewById(R.id.iv_image_detail).performClick();
		assertTrue(viewer.isFinishing());
	}
}
