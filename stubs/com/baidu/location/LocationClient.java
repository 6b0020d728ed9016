// Plain stand-in for the Baidu location SDK's LocationClient (no location SDK is used). It reads
// the position from Android's own LocationManager and the address from Android's Geocoder, both
// of which Robolectric lets a test set (ShadowLocationManager.setLastKnownLocation /
// simulateLocation, ShadowGeocoder.setFromLocation on the Geocoder handed in).
// start() gives one position, as the SDK does when no scan interval is set: the last known one
// (GPS provider first, then NETWORK), or else the first new position from either provider, after
// which it stops listening. The position is looked up in the Geocoder on a background thread and
// then handed to the Listener on the main thread. stop() stops listening, and a result still on its
// way is dropped. Without location permission or providers nothing is delivered.
package com.baidu.location;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	/** Receives each position found while the client is started, on the main thread. */
	public interface Listener {
		/** @param address the Geocoder's first address for the position, or null if none was found */
		void onReceiveLocation(Location location, Address address);
	}

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private static final ExecutorService GEOCODER_THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "LocationClient-geocoder");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context mContext;
	private final Geocoder mGeocoder;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private Listener mListener;
	private volatile boolean mStarted;
	private boolean mListening;

	private final LocationListener mUpdates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (mListening) {
				stopListening();
				deliver(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * @param geocoder the Geocoder used for addresses; null makes one for the context
	 */
	public LocationClient(Context context, Geocoder geocoder) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mGeocoder = geocoder != null ? geocoder : new Geocoder(mContext);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/** Call on the main thread. */
	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		Location last = null;
		for (String provider : PROVIDERS) {
			try {
				last = manager.getLastKnownLocation(provider);
			} catch (RuntimeException e) {
				// no permission or no such provider
			}
			if (last != null) {
				break;
			}
		}
		// The position is Android's own Location, as the provider gives it, and the address comes
		// from Android's Geocoder. Baidu's client instead hands over a BDLocation from its own
		// location service, in the coordinate type set in its options.
		if (last != null) {
			deliver(last);
			return;
		}
		mListening = true;
		for (String provider : PROVIDERS) {
			try {
				manager.requestLocationUpdates(provider, 0, 0, mUpdates, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// no permission or no such provider
			}
		}
	}

	public void stop() {
		if (!mStarted) {
			return;
		}
		mStarted = false;
		stopListening();
	}

	private void stopListening() {
		if (!mListening) {
			return;
		}
		mListening = false;
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			try {
				manager.removeUpdates(mUpdates);
			} catch (RuntimeException e) {
				// nothing was registered
			}
		}
	}

	private void deliver(final Location location) {
		if (!mStarted || location == null) {
			return;
		}
		GEOCODER_THREAD.execute(new Runnable() {
			@Override
			public void run() {
				final Address address = lookUp(location);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						Listener listener = mListener;
						if (mStarted && listener != null) {
							listener.onReceiveLocation(location, address);
						}
					}
				});
			}
		});
	}

	@SuppressWarnings("deprecation")
	private Address lookUp(Location location) {
		try {
			if (!Geocoder.isPresent()) {
				return null;
			}
			List<Address> found = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0);
		} catch (Exception e) {
			return null;
		}
	}
}
