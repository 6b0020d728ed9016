/*
 * Stateless static helpers for the merchant tests. They set or push a device position through
 * Robolectric's location manager shadow, count and tap list rows, pick an item from a choice
 * dialog, and read or find text inside an activity, dialog or view.
 */
package com.fenvizo.pay.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.fenvizo.pay.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the merchant tests. */
final class Shops {

	private Shops() {
	}

	static void position(double lon, double lat) {
		// Stores a last known GPS fix for code that asks the manager for one. Unlike report, it
		// does not notify listeners.
		shadowOf(manager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lon, lat));
	}

	/** The phone reports a new position to whoever listens for one. */
	static void report(double lon, double lat) {
		shadowOf(manager()).simulateLocation(location(lon, lat));
	}

	private static LocationManager manager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location location(double lon, double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		// Both timestamps are set to the current clocks, so the fix does not carry zero times.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	/** Data rows of a list (no header or footer rows). */
	static int rows(ListView list) {
		// The cast holds only when the list has a header or footer, because only then does
		// ListView wrap its adapter this way; any other list throws ClassCastException.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps row position (header rows count). */
	static void tap(ListView list, int position) {
		// A row view is built from the adapter, and the position is passed as both position and
		// id. The listener receives exactly these values.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Clicks view id of the activity, waits for the choice dialog it opens and picks item which. */
	static AlertDialog choose(Activity a, int id, int which) {
		// Remembering the previous dialog makes the wait end only when a new one appears, even if
		// an older dialog is still the latest.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(id).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// clickOnItem picks the item as a user would, so the dialog's item listener runs.
		shadowOf(dialog).clickOnItem(which);
		return dialog;
	}

	/** The text of view id in an Activity, Dialog or View. */
	static String text(Object in, int id) {
		// Anything that is not an Activity or a Dialog is cast to View, so other types throw. The
		// found view must be a TextView.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The first view below root (an Activity, Dialog or View) showing the given text. */
	static View byText(Object in, String text) {
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView()
				: in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
		// The search is depth-first, children in order, and the first exact match wins. It returns
		// null when no view shows that text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = byText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
