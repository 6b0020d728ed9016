/*
 * Tests the become-partner screen. Picking a level shows just the region pickers it needs, choices
 * narrow from province to city to area, and the submit checks follow the level. start() logs a
 * user in and builds a fresh activity; click() taps a view and returns the latest toast. shown()
 * encodes which pickers are visible, and pick() chooses from a region list. A successful submit is
 * checked three ways: by the toast, by the "user" event the screen posts, and by the partner level
 * the server then reports.
 */
package com.fenvizo.pay.merchant;

import static com.fenvizo.pay.TestSupport.waitFor;
import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.TestSupport.server;
import static com.fenvizo.pay.merchant.Shops.text;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.*;

import de.greenrobot.event.EventBus;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Become partner: levels and their pickers, the region rules, submit; the other buttons. */
@RunWith(RobolectricTestRunner.class)
public class BecomePartnerTest {

	/** Receives the EventBus events posted while registered. */
	public static class Events {
		/**
		 * Filled in the order events are posted; tests compare the whole list as one string.
		 * EventBus finds onEventMainThread by name, and BecomeTraderTest reuses this class.
		 */
		final List<String> mGot = new ArrayList<String>();

		public void onEventMainThread(String event) {
			mGot.add(event);
		}
	}

	private BecomePartnerActivity mA;

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	private void start(String user) {
		TestSupport.login(user, "123456");
		mA = Robolectric.buildActivity(BecomePartnerActivity.class).setup().get();
	}

	/**
	 * Returns the latest toast even if this tap showed none, so callers compare it only when the
	 * tap is expected to toast.
	 */
	private String click(int id) {
		mA.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private String shown() {
		String s = "";
		// One digit per view, in this order: region box, province, city, area. A digit is 1 when
		// that view is shown, so the county level gives 1111.
		for (int id : new int[] { R.id.llyt_city_choose, R.id.tv_choose_provice, R.id.tv_choose_city, R.id.tv_choose_area }) {
			s += mA.findViewById(id).isShown() ? "1" : "0";
		}
		return s;
	}

	/** Picks item which of a region list and returns the names the list offered. */
	private String pick(int row, int which) {
		// Shops.choose taps the row and chooses item which; the names are read from that same
		// dialog's list and joined with spaces.
		ListAdapter list = Shops.choose(mA, row, which).getListView().getAdapter();
		String names = "";
		for (int i = 0; i < list.getCount(); i++) {
			names += list.getItem(i) + " ";
		}
		return names.trim();
	}

	@Test
	public void levelsRegionsAndSubmit() throws Exception {
		start("gold");
		assertEquals("成为合伙人", text(mA, R.id.tv_head_view_title));
		assertEquals("省级(广东省)合伙人|金钻会员|非商户会员", text(mA, R.id.tv_partner_panter));
		assertEquals("请选择合伙人等级", click(R.id.btn_sure));
		// each level shows the pickers it needs
		click(R.id.llyt_partner_country);
		assertEquals("0000", shown());
		click(R.id.llyt_partner_province);
		assertEquals("1100", shown());
		click(R.id.llyt_city_city);
		assertEquals("1110", shown());
		click(R.id.llyt_partner_county);
		assertEquals("1111", shown());

		assertEquals("请先选择省份", click(R.id.llyt_choose_city));
		assertEquals("广东省 浙江省 江苏省", pick(R.id.llyt_choose_province, 0));
		assertEquals("广州市 深圳市", pick(R.id.llyt_choose_city, 0));
		assertEquals("天河区 越秀区", pick(R.id.llyt_choose_area, 0));
		assertEquals("天河区", text(mA, R.id.tv_choose_area));
		// a new province clears city and area
		pick(R.id.llyt_choose_province, 1);
		assertEquals("--选择市----选择区--", text(mA, R.id.tv_choose_city) + text(mA, R.id.tv_choose_area));
		// With the county level still chosen and the area cleared, submit asks for the area first.
		assertEquals("请先选择县区", click(R.id.btn_sure));
		// Switching to the city level drops the area rule, so submit now asks for the city.
		click(R.id.llyt_city_city);
		assertEquals("请先选择市", click(R.id.btn_sure));
		assertEquals("杭州市 宁波市", pick(R.id.llyt_choose_city, 0));

		Events events = new Events();
		EventBus.getDefault().register(events);
		// Registered only around the submit and removed in finally, so a failed wait leaves no
		// subscriber on the default bus for later tests.
		try {
			click(R.id.btn_sure);
			waitFor(() -> mA.isFinishing());
		} finally {
			EventBus.getDefault().unregister(events);
		}
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[user]", events.mGot.toString());
		assertEquals("5", server("act=login&email=gold&pwd=123456").getString("parterlevel"));
	}

	@Test
	public void protocolMerchantAndVipButtons() {
		start("gold");
		click(R.id.tv_partner_protocal);
		Intent help = next();
		assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getStringExtra("URL").endsWith("/wap/index.php?ctl=gethelp&type=4"));
		// a gold non-merchant may apply to be a merchant
		click(R.id.btn_bt_become_partner);
		assertEquals(BecomeTraderActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(mA.isFinishing());

		// Each seed user here is refused a merchant application: no screen starts, and a dialog
		// gives the reason until its button closes it.
		String[][] refused = { { "demo", "升级为金钻会员后才能申请成为商户" }, { "shop", "您已经是商户了" } };
		for (String[] r : refused) {
			start(r[0]);
			click(R.id.btn_bt_become_partner);
			assertNull(next());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(r[1], text(dialog, R.id.tv_auth_shop_content));
			dialog.findViewById(R.id.tv_auth_shop).performClick();
			assertFalse(dialog.isShowing());
		}
		click(R.id.btn_cancel_partner);
		assertEquals(BecomeVipActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(mA.isFinishing());
	}
}
