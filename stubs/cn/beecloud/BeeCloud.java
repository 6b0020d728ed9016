// Plain stand-in for the BeeCloud billing SDK (no billing service is used): it takes the settings
// and answers unpaid for every payment. isPaid(orderId) is true only for an order that a test
// itself marked with setPaidForTest; nothing in the app marks an order paid.
package cn.beecloud;

import java.util.HashSet;
import java.util.Set;

public class BeeCloud {

	private static final Set<String> sPaidForTest = new HashSet<String>();

	private BeeCloud() {
	}

	/**
	 * The flag is ignored here, unlike BeeCloud, whose setSandbox switches the SDK to its sandbox
	 * mode.
	 */
	public static void setSandbox(boolean sandbox) {
	}

	public static void setAppIdAndSecret(String appId, String appSecret) {
	}

	/** Payment query: unpaid, unless a test called setPaidForTest for this order. */
	public static synchronized boolean isPaid(String orderId) {
		return orderId != null && sPaidForTest.contains(orderId);
	}

	/** For tests only: marks one order as paid. */
	public static synchronized void setPaidForTest(String orderId) {
		if (orderId != null) {
			sPaidForTest.add(orderId);
		}
	}
}
