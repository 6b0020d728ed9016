/*
 * Shared by the tests: one backend for the whole JVM, reset before each test, plus ways to wait
 * for server replies on the main looper, read the next started screen and talk to the backend
 * directly. backend must run first in each test, since waitFor, server and login need the server
 * and settings it sets up.
 */
package com.fenvizo.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.net.URL;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.fenvizo.pay.activity.BaseActivity;
import tools.JSONUtil;

/**
 * Test helpers: one backend replacement per JVM on a free loopback port, which the app reaches
 * through the pay.url and pay.map.url settings; waiting for replies on the main looper.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the backend once (before any app class reads the settings), re-seeds its data and
	 * clears what a previous test left in the shared statics: the user, the double-tap guard and the
	 * EventBus subscribers of screens never destroyed.
	 */
	public static void backend() {
		try {
			// The server is kept in the JVM's system properties, so a server started by an earlier
			// test is found and reused.
			Object server = System.getProperties().get("pay.backend");
			if (server == null) {
				server = backend.Backend.start(0);
				String url = ((backend.Backend) server).url();
				System.setProperty("pay.url", url);
				System.setProperty("pay.map.url", url);
				System.getProperties().put("pay.backend", server);
			}
			// reset is called through reflection, so the call needs no cast to this class loader's
			// Backend type.
			server.getClass().getMethod("reset").invoke(server);
			User.setCurrentUser(null);
			// Zeroing the last click time stops a click in one test from being ignored as a double
			// tap because of a click in the previous one.
			ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
			// With the default instance cleared, the next EventBus.getDefault() builds a fresh bus
			// without the subscribers of screens never destroyed.
			ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds (server replies arrive there). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 30 s of real time; a condition that never holds fails with "timed out
		// waiting".
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Replies are posted to the main looper from other threads, so it is run between short
			// sleeps until they arrive.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// A last pass runs anything posted just before the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/** Waits until the view shows a picture (the image loader sets none before it arrives); its bitmap. */
	public static Bitmap picture(ImageView view) {
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** A request of the test's own to the backend (not through the app), e.g. "act=login&…"; the reply. */
	public static JSONObject server(String query) throws Exception {
		// The query must already be URL-encoded; it is appended to the address as is.
		URL url = new URL(System.getProperty("pay.url") + "/mapi/index.php?" + query);
		return new JSONObject(new String(url.openStream().readAllBytes(), "UTF-8"));
	}

	/** The next screen the app started, or null. */
	public static Intent next() {
		// Each call removes the intent it returns, so two calls give two different screens, or
		// null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Logs in through the server's login reply, as LoginOperation does. */
	public static User login(String name, String pwd) {
		try {
			// name and pwd are placed in the query unencoded, so this helper is used with plain
			// letters and digits.
			String json = server("act=login&email=" + name + "&pwd=" + pwd).toString();
			User user = JSONUtil.fromJson(json, User.class);
			// The password is set on the user as well, since the tests read it back with getPwd.
			user.setPwd(pwd);
			User.setCurrentUser(user);
			return user;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
