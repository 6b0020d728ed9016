/*
 * Checks two screens reached from More. The first is the user's own QR code, decoded with ZXing to
 * confirm it carries the referral link. The second is the list of users who named this user as
 * referee, including a refresh after a new sign-up and a user with none. fromMore builds More,
 * clicks a row and builds whatever activity that click started.
 */
package com.fenvizo.pay.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.MyCodeActivity;
import com.fenvizo.pay.activity.TuiJianListActivity;

/** My QR code, referrals. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** Opens More and clicks the given row; returns the screen it starts. */
	private static <T extends Activity> T fromMore(int row) throws Exception {
		Robolectric.buildActivity(MoreActivity.class).setup().get().findViewById(row).performClick();
		// Reading the next started activity also consumes it, so each call sees only its own
		// click.
		return GestureTest.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void myCodeHoldsTheReferralLink() throws Exception {
		TestSupport.login("gold", "123456");
		MyCodeActivity screen = fromMore(R.id.llyt_more_activity_scan);
		String link = BaseActivity.SHARE_URL + "gold";
		assertEquals(link, ((TextView) screen.findViewById(R.id.tv_my_code_link)).getText().toString());
		Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_my_code)).getDrawable()).getBitmap();
		// Pixels are copied row by row as ARGB ints. RGBLuminanceSource turns them into
		// brightness, HybridBinarizer thresholds that, and the reader decodes the text.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals(link, new QRCodeReader().decode(image).getText());
	}

	private static String row(ListView list, int position) {
		// Lays the rows out first so getChildAt works. The two labels are joined with one space.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(R.id.tv_tuijian_list_user_name)).getText() + " "
				+ ((TextView) list.getChildAt(position).findViewById(R.id.tv_tuijian_list_mobile)).getText();
	}

	@Test
	public void referralsListTheUsersWhoNamedThisUser() throws Exception {
		TestSupport.login("demo", "123456");
		TuiJianListActivity screen = fromMore(R.id.llyt_more_activity_tuijian);
		ListView list = (ListView) screen.findViewById(R.id.lv_comment_list);
		// A count of 3 is the pull header plus two referrals.
		TestSupport.waitFor(() -> list.getCount() == 3);
		assertEquals("gold 王金/13800000002", row(list, 1));
		assertEquals("vip 赵薇/13800000004", row(list, 2));

		// a new referral (no real name yet) shows after a refresh
		MessagesTest.registerReferral("newbie", "13900000009", "demo");
		// Tapping the header at position 0 reloads the list, which now has a third referral.
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestSupport.waitFor(() -> list.getCount() == 4);
		assertEquals("newbie 无/13900000009", row(list, 3));

		// Logging in as vip makes that the current user, and a new More screen is built so the
		// request is made as vip.
		TestSupport.login("vip", "123456");
		TuiJianListActivity none = fromMore(R.id.llyt_more_activity_tuijian);
		TestSupport.waitFor(() -> "您还没有推荐的用户".equals(ShadowToast.getTextOfLatestToast()));
		// A count of 1 is the header alone: the list is empty, and the toast says so.
		assertEquals(1, ((ListView) none.findViewById(R.id.lv_comment_list)).getCount());
	}
}
