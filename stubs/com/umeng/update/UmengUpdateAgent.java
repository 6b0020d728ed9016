// Plain stand-in for the Umeng update SDK's UmengUpdateAgent (no update service is used): no newer
// version is ever published. update() checks nothing; forceUpdate() (the explicit check) reports
// status 1 ("no update") to the listener set with setUpdateListener, on the main thread.
// showUpdateDialog shows nothing, since there is never an update to show.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Status reported to the listener: no newer version. */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener sListener;

	private UmengUpdateAgent() {
	}

	/** The silent check at screen start: there is nothing to find, so nothing happens. */
	public static void update(Context context) {
	}

	/**
	 * Ignored here, whereas in Umeng's SDK it limits checks to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** The explicit check: the listener (if any) hears "no update" on the main thread. */
	public static void forceUpdate(Context context) {
		final UmengUpdateListener listener = sListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
			}
		});
	}

	/**
	 * Shows nothing, unlike Umeng's, which shows the update dialog for the response.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
