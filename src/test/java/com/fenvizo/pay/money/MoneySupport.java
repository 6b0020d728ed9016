/*
 * Static helpers shared by the money tests. They check balances and bills by calling the server
 * directly, drive screens by setting text and tapping views, and read list rows without the pull
 * header and load-more footer. They also wait on toasts and started screens; `open` builds the
 * screen that an earlier tap started, so call it only after that tap.
 */
package com.fenvizo.pay.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the money tests: server look-ups, clicks, list rows, toasts. */
final class MoneySupport {

	private MoneySupport() {
	}

	/** An act of a seed user (login password 123456) on the backend replacement. */
	static JSONObject act(String user, String act, String params) throws Exception {
		// `params` is appended as is, so it must begin with "&" (as in "&p=1"), and its values are
		// not encoded.
		return TestSupport.server("act=" + act + "&email=" + user + "&pwd=123456" + params);
	}

	static String balance(String user) throws Exception {
		// The balance comes from a fresh login reply, as a two-decimal string such as "911.50".
		return act(user, "login", "").getString("user_money");
	}

	/** A tap: BaseActivity's double-click guard (1 s, shared by all screens) would drop back-to-back taps. */
	static void click(View v) throws Exception {
		Field last = BaseActivity.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// The target is null because the field is static. Zero makes the last click look long
		// past, so this tap is never dropped.
		last.setLong(null, 0);
		// `performClick` returns false when the view has no click listener, so this also fails on
		// a dead button.
		assertTrue(v.performClick());
	}

	static void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list's own rows, without the pull header and the load-more footer. */
	static ListAdapter rows(AbPullListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static View row(AbPullListView lv, int i) {
		// No recycled view is passed, so each call builds a fresh row; `i` counts from the first
		// data row.
		return rows(lv).getView(i, null, lv);
	}

	/** Taps the load-more footer (present only while more pages remain). */
	static void loadMore(AbPullListView lv) {
		assertEquals(1, lv.getFooterViewsCount());
		ListAdapter a = lv.getAdapter();
		// The footer is the last item of the whole wrapped adapter, so its position is the total
		// count minus one.
		int last = a.getCount() - 1;
		lv.performItemClick(a.getView(last, null, lv), last, 0);
	}

	/** Waits for this toast, then clears the toasts. */
	static void toast(String text) {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// The reset makes a later wait need a new toast instead of matching this one again.
		ShadowToast.reset();
	}

	/** The screen the app started last (checks its class) */
	static Intent started(Class<?> cls) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// `getNextStartedActivity` removes the intent it returns; if no screen was started it
		// returns null, and this line throws.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	/** EventBus subscriber that keeps what was posted. */
	public static class Events {
		final List<String> mGot = new ArrayList<String>();

		public void onEventMainThread(String event) {
			mGot.add(event);
		}
	}
}
