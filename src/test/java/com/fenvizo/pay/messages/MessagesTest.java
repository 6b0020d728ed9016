/*
 * Opens the message center from the main screen as the demo user and checks the listed messages.
 * It then refreshes after a new referral sign-up and opens one message's detail. registerReferral
 * talks to the server directly, and ReferralTest reuses it. Here the sign-up is what makes the
 * server add a fifth list entry, which shows up after the refresh.
 */
package com.fenvizo.pay.messages;

import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.activity.MessageCenterListActivity;
import com.fenvizo.pay.activity.MessageDetailActivity;

/** Messages: list, pull to refresh, detail. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** Registers a new user through the server, naming the given referee. */
	static void registerReferral(String name, String mobile, String referee) throws Exception {
		// The verification code comes from the server's reply to the send step, so the
		// registration uses exactly what was issued. The reply must carry response_code "1".
		String code = server("act=send_register_code&mobile=" + mobile).getString("verify_code");
		JSONObject reply = server("act=register&user_name=" + name + "&user_pwd=123456&user_pwd_confirm=123456&mobile="
				+ mobile + "&mobile_code=" + code + "&referee=" + referee);
		assertEquals("1", reply.getString("response_code"));
	}

	private static String text(ListView list, int position, int id) {
		// populateItems lays out the rows, so getChildAt has children to return. Positions count
		// the pull header at 0.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void listRefreshesAndATapOpensTheDetail() throws Exception {
		TestSupport.login("demo", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_main_msg).performClick();
		MessageCenterListActivity screen = GestureTest.start(next());
		assertEquals("消息中心", ((TextView) screen.findViewById(R.id.tv_head_view_title)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.lv_comment_list);
		TestSupport.waitFor(() -> list.getCount() == 4);
		// By the time the rows are in, the progress dialog must have closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The expected time uses the default time zone and the screen's pattern, so the check
		// holds in any zone.
		String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1716368400000L));
		assertEquals("系统将于本周日凌晨维护两小时。", text(list, 1, R.id.tv_message_center_item_content));
		assertEquals(when, text(list, 1, R.id.tv_message_center_item_time));
		assertEquals("欢迎使用本应用，请先完成实名认证。", text(list, 3, R.id.tv_message_center_item_content));

		registerReferral("newbie", "13900000009", "demo");
		// Tapping the header row at position 0 refreshes the list. The new referral message then
		// comes first, at position 1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestSupport.waitFor(() -> list.getCount() == 5);
		assertEquals("您的好友newbie已通过您的推荐注册。", text(list, 1, R.id.tv_message_center_item_content));
		assertEquals("下拉或点击刷新", ((TextView) ((AbPullListView) list).getHeaderView().getChildAt(1)).getText().toString());

		// After the refresh, position 2 holds the maintenance message that was at 1 before, so the
		// detail shows its text and time.
		list.performItemClick(list.getChildAt(2), 2, 2);
		MessageDetailActivity detail = GestureTest.start(next());
		assertEquals("消息详情", ((TextView) detail.findViewById(R.id.tv_head_view_title)).getText().toString());
		assertEquals("系统将于本周日凌晨维护两小时。",
				((TextView) detail.findViewById(R.id.tv_message_center_detail_content)).getText().toString());
		assertEquals(when, ((TextView) detail.findViewById(R.id.tv_message_center_detail_time)).getText().toString());
	}
}
