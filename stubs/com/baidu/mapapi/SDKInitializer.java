// Plain stand-in for the Baidu map SDK's SDKInitializer (no map SDK is used): initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	/**
	 * Does nothing here, whereas the Baidu map SDK's initialize must run before its map views are
	 * used.
	 */
	public static void initialize(Context context) {
	}
}
