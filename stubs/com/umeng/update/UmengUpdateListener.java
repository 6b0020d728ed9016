// Plain stand-in for the Umeng update SDK's UmengUpdateListener (no update service is used).
// status: 0 = a newer version exists, 1 = no update, 3 = time out. The stand-in only ever reports 1.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int status, UpdateResponse response);
}
