/*
 * Runs the app from its first screen against a local backend. main starts the backend on a free
 * port, points both server settings at it, runs this class's test in the same JVM and exits with 0
 * only if it passed. The test follows the chain of screens that each screen starts and prints
 * every one it reaches.
 */
package com.fenvizo.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fenvizo.pay.activity.SplashActivity;

/**
 * The README's start: the backend replacement on a loopback port, then SplashActivity launched
 * under Robolectric (the app's host), printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) throws Exception {
		// Port 0 lets the system pick a free port, and url() reports the one chosen.
		backend.Backend server = backend.Backend.start(0);
		// Both settings are set before the test runs, so the app classes see them when they first
		// read them.
		System.setProperty("pay.url", server.url());
		System.setProperty("pay.map.url", server.url());
		System.out.println("backend replacement: " + server.url());
		// The test runs in this JVM, so it sees the system properties set above.
		int failures = JUnitCore.runClasses(StartApp.class).getFailureCount();
		server.stop();
		System.exit(failures == 0 ? 0 : 1);
	}

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Stops after five screens, or sooner when a screen starts nothing within its 3 s wait;
		// e.g. splash then main then nothing prints two lines.
		for (int step = 0; step < 5 && activity != null; step++) {
			print(activity);
			// Three seconds of simulated time let delayed steps, such as a timer that moves to the
			// next screen, run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				break;
			}
			// The started intent is passed on, so the next screen gets its extras.
			activity = Robolectric.buildActivity(classOf(next), next).setup().get();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Needs an explicit intent that names a class; the class is loaded by that name.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void print(Activity activity) {
		StringBuilder line = new StringBuilder("screen: " + activity.getClass().getSimpleName());
		// Screens without one of these views just leave that field out of the line.
		for (int id : new int[] { R.id.tv_head_view_title, R.id.iv_main_person_name }) {
			TextView view = (TextView) activity.findViewById(id);
			if (view != null) {
				line.append(" | ").append(view.getText());
			}
		}
		System.out.println(line);
	}
}
