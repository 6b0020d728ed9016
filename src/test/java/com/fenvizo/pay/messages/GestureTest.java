/*
 * Covers the gesture lock life cycle for one user: switching it on from the More screen, being
 * asked for it at start, changing it and switching it off. Each screen is built from the intent
 * the previous step started, using start() and next(), so the test follows the app's real
 * navigation. draw() turns grid point numbers into touch events at the centres of the nine cells.
 * The saved pattern is checked through MyApplication's password accessors. The steps share that
 * saved pattern and must run in this order.
 */
package com.fenvizo.pay.messages;

import static com.fenvizo.pay.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.SplashActivity;
import com.fenvizo.pay.app.MyApplication;
import com.lc.lock.widget.GestureSettingActivity;
import com.lc.lock.widget.GestureVerifyActivity;

/** Gesture lock: turn on (set, confirm), asked at the start, change, turn off. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	/**
	 * The application whose stored password the assertions read.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.backend();
	}


	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** Drags a finger over the given points (1–9, row by row) of the screen's pattern grid. */
	static void draw(Activity screen, int... points) {
		View grid = screen.findViewById(R.id.gesture_lock_view);
		// One down time serves the whole stroke, and events are one millisecond apart, so the
		// sequence reads as a single gesture.
		long t = SystemClock.uptimeMillis();
		// The loop runs points.length + 1 times: DOWN on the first point, MOVE on each later
		// point, then UP repeated on the last point. For 1,3,9,7 this gives DOWN 1, MOVE 3, MOVE
		// 9, MOVE 7, UP 7.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)] - 1;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_MOVE;
			// Point p (0 to 8) lies in column p%3 and row p/3, and adding 0.5 puts it at the
			// cell's centre. For example, point 6 (p=5) lands at 2.5/3 of the width and 1.5/3 of
			// the height.
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (p % 3 + 0.5f) * grid.getWidth() / 3,
					(p / 3 + 0.5f) * grid.getHeight() / 3, 0));
		}
	}

	private static String hint(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_gesture_hint)).getText().toString();
	}

	@Test
	public void setVerifyAtStartChangeAndTurnOff() throws Exception {
		TestSupport.login("gold", "123456");
		ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
		ToggleButton toggle = (ToggleButton) more.get().findViewById(R.id.toggle);
		View changeRow = more.get().findViewById(R.id.llyt_more_activity_change_hand_pwd);
		assertFalse(toggle.isChecked());
		assertEquals(View.GONE, changeRow.getVisibility());

		// turn on in More: set, confirm
		toggle.performClick();
		Intent intent = next();
		assertEquals("add", intent.getStringExtra("setType"));
		GestureSettingActivity set = start(intent);
		// Three points are refused. Then a 4-point pattern asks for confirmation, and a pattern
		// that differs from it is refused.
		draw(set, 1, 2, 3);
		assertEquals("至少连接4个点，请重新绘制", hint(set));
		draw(set, 1, 3, 9, 7);
		assertEquals("请再次绘制手势密码", hint(set));
		draw(set, 1, 2, 3, 6);
		assertEquals("与第一次绘制的不一致，请重新设置", hint(set));
		// The first of these two strokes starts over after the mismatch; the second confirms it.
		draw(set, 1, 3, 9, 7);
		draw(set, 1, 3, 9, 7);
		assertTrue(set.isFinishing());
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		// the points passed over on the way count too
		assertEquals("1236987", MyApplication.getPassword(mApp));
		// Pausing and resuming makes More read the toggle and the change row again from the stored
		// state.
		more.pause().resume();
		assertTrue(toggle.isChecked());
		assertEquals(View.VISIBLE, changeRow.getVisibility());

		// the start asks for it: a wrong pattern is refused, the right one opens the main screen
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Advancing the main looper's clock three seconds lets the splash screen's delayed work
		// run and start the verify screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		GestureVerifyActivity verify = start(next());
		draw(verify, 1, 2, 3, 6, 9);
		assertEquals("手势密码错误，请重新绘制", hint(verify));
		// A wrong pattern starts nothing and leaves the screen open.
		assertNull(next());
		assertFalse(verify.isFinishing());
		draw(verify, 1, 3, 9, 7);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(verify.isFinishing());

		// change: verify, then set anew
		changeRow.performClick();
		verify = start(next());
		draw(verify, 1, 3, 9, 7);
		set = start(next());
		// 7→5→3→6 passes no cell in between, so the stored value is exactly 7536.
		draw(set, 7, 5, 3, 6);
		draw(set, 7, 5, 3, 6);
		assertEquals("7536", MyApplication.getPassword(mApp));

		// turn off: verify, then cleared
		toggle.performClick();
		verify = start(next());
		draw(verify, 1, 3, 9, 7);
		// The old pattern no longer matches after the change, so the screen stays open; the
		// current 7536 closes it.
		assertFalse(verify.isFinishing());
		draw(verify, 7, 5, 3, 6);
		assertTrue(verify.isFinishing());
		assertEquals("手势密码已关闭", ShadowToast.getTextOfLatestToast());
		assertTrue(MyApplication.isPasswordEmpty(mApp));
		more.pause().resume();
		assertFalse(toggle.isChecked());
		assertEquals(View.GONE, changeRow.getVisibility());
	}
}
