/*
 * Short helpers that the account tests import statically: filling and clicking views by id,
 * reading texts and the latest toast, and reading the backend's state directly. smsCode takes the
 * SMS code the server issued straight from the backend, so the tests can finish a signup or
 * password reset with it.
 */
package com.fenvizo.pay.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import com.fenvizo.pay.TestSupport;

/** Helpers of the account tests. */
final class Acc {

	private Acc() {
	}

	/**
	 * True only when the server reply's response_code is "1".
	 */
	static boolean ok(String query) throws Exception {
		return "1".equals(TestSupport.server(query).getString("response_code"));
	}

	/** The SMS code the server last sent to this mobile: what the user reads on the phone. */
	static String smsCode(String mobile) throws Exception {
		// Reads the backend's private mActs, then its mCodes map, through reflection; the map is
		// keyed by mobile and gives null if no code was sent to that number.
		Object acts = field(System.getProperties().get("pay.backend"), "mActs");
		return (String) ((Map<?, ?>) field(acts, "mCodes")).get(mobile);
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Looks up the view from the window's decor view, so views outside the content layout are
	 * found too.
	 */
	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The view under root that shows this text, or null. */
	static View byText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
