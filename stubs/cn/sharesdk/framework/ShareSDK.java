// Plain stand-in for ShareSDK's ShareSDK (no share service is used): initSDK does nothing;
// OnekeyShare.show hands the text to Android's own share chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	/**
	 * Unlike ShareSDK's initSDK, which sets up its SDK, this does nothing.
	 */
	public static void initSDK(Context context) {
	}
}
