/*
 * Checks the start path, the main screen, the back key and the stored user, all against the
 * backend that setUp resets. Each screen is built with Robolectric, and the screens it starts are
 * read one at a time through TestSupport.next, so each check sees the intent of the action just
 * before it.
 */
package com.fenvizo.pay;

import static com.fenvizo.pay.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.activity.SplashActivity;
import com.fenvizo.pay.app.MyApplication;
import com.lc.lock.widget.GestureVerifyActivity;

/** Start, main screen, the user kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Resets the backend data and the shared statics, so each test starts with no user and no
		// leftovers.
		TestSupport.backend();
	}


	@Test
	public void splashOpensMainAfterTheFadeOrTheGestureCheck() {
		long start = SystemClock.uptimeMillis();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Building the splash must already have moved the simulated clock past the 2 s fade, which
		// shows the move to main ran during setup.
		assertTrue("the fade lasts 2 s", SystemClock.uptimeMillis() - start >= 2000);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// With a gesture password set, the splash sends the user to the gesture check, with type
		// "start", instead of to main.
		MyApplication.setPassWord(RuntimeEnvironment.getApplication(), "1235");
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// This path only starts its screen after the looper has run for a while, so 3 s are idled
		// before reading it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent intent = next();
		assertEquals(GestureVerifyActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("start", intent.getStringExtra("type"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loggedOutMainSendsEachTileToLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.no_login),
				((TextView) main.findViewById(R.id.iv_main_person_name)).getText().toString());
		int[] tiles = { R.id.ll_main_zhuangzhang, R.id.ll_main_shoukuan, R.id.ll_main_tixian,
				R.id.ll_main_zhangdan, R.id.ll_main_bank, R.id.ll_main_shangquan, R.id.ll_main_my,
				R.id.ll_main_setting, R.id.iv_main_person_head, R.id.iv_more, R.id.iv_scan };
		// next() consumes one started intent per click, so each assertion checks the screen opened
		// by that tile.
		for (int id : tiles) {
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back is consumed and only shows a toast.
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		SecurityManager old = System.getSecurityManager();
		// checkExit throws, so System.exit(0) from the second back raises an exception instead of
		// ending the JVM; the empty checkPermission allows everything else, including putting the
		// old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
			fail("the second back should exit");
		} catch (SecurityException e) {
			// The message proves exit was called with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in every case, so later tests run with the normal exit behaviour.
			System.setSecurityManager(old);
		}
	}

	@Test
	public void loggedInUserSurvivesARestartAndNonMerchantGetsTheMerchantDialog() throws Exception {
		TestSupport.login("demo", "123456");
		// The in-memory user is cleared through reflection, as a restart would, so the values
		// checked next must come from what User kept, not from this field.
		Field current = User.class.getDeclaredField("mCurrentUser");
		current.setAccessible(true);
		current.set(null, null);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("demo", ((TextView) main.findViewById(R.id.iv_main_person_name)).getText().toString());
		assertEquals("123456", User.getCurrentUser().getPwd());
		main.findViewById(R.id.ll_main_shoukuan).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The non-merchant dialog's button closes it, and the next assertion proves it opens no
		// screen.
		dialog.findViewById(R.id.tv_auth_shop).performClick();
		assertTrue(!dialog.isShowing());
		assertNull(next());

		// Logs out and clears the field again; the null check proves logout also removed the kept
		// copy, so later tests start logged out.
		User.logoutCurrentUser();
		current.set(null, null);
		assertNull(User.getCurrentUser());
	}
}
