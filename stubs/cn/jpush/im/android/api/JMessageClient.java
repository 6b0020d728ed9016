// Plain stand-in for the JMessage (JPush IM) SDK's JMessageClient (no messaging service is used):
// init and setNotificationMode do nothing.
package cn.jpush.im.android.api;

import android.content.Context;

public class JMessageClient {

	private JMessageClient() {
	}

	/**
	 * Unlike JMessage's init, which sets up its SDK, this does nothing.
	 */
	public static void init(Context context) {
	}

	public static void setNotificationMode(int mode) {
	}
}
