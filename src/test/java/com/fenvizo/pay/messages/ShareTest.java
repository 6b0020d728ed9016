/*
 * Presses the main screen's share button and checks that a chooser wraps a plain-text send intent.
 * Its subject is the app name with a fixed slogan, and its text ends in the referral link. share()
 * builds a new main screen on each call, so the second call sees the logged-out state.
 */
package com.fenvizo.pay.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.activity.MainActivity;

import model.User;

/** Share: the main screen's share button hands title, text and referral link to the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	private static Intent share() {
		// A new main screen on each call, so the button reads the current login.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_main_share).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The chooser and send-intent shape are checked here once, so the test itself checks only
		// the extras.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send;
	}

	@Test
	public void shareHandsTitleTextAndReferralLinkToTheChooser() {
		TestSupport.login("gold", "123456");
		Intent send = share();
		String text = "全额返现的支付宝！安全支付，交易全返，立即注册使用，开启消费革命！";
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name) + ":" + text,
				send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The link is SHARE_URL with the user name appended, here "gold".
		assertEquals(text + " " + BaseActivity.SHARE_URL + "gold", send.getStringExtra(Intent.EXTRA_TEXT));

		// logged out, the link carries no referral code
		User.logoutCurrentUser();
		assertEquals(text + " " + BaseActivity.SHARE_URL, share().getStringExtra(Intent.EXTRA_TEXT));
	}
}
