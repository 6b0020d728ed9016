/*
 * Builds location clients that share one application context and one Geocoder. getInstance hands
 * out a single cached LocationUtil. createLocationClient starts a client whose callback turns each
 * Location and Address into a Locations, using addressText for the text, and passes it to the
 * listener and then the handler. The returned client is the caller's to stop, as
 * CheckLocationActivity does in onDestroy.
 */
package com.example.my_library_baidumap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;

import com.baidu.location.LocationClient;

/**
 * Starts location clients for the screens. Each client finds one position (the last known one, or
 * else the first new one), posted to the screen's handler as Message what = {@link #MSG_LOCATION}
 * (1), obj = {@link Locations} (address text, longitude, latitude), and also handed to the optional
 * listener. LocationClient.stop() drops a position still on its way.
 */
public class LocationUtil {

	/** Message.what of a located position. */
	public static final int MSG_LOCATION = 1;

	/** Optional second receiver of the position, called on the main thread before the message is sent. */
	public interface OnLocationListener {
		void onLocation(Locations location);
	}

	private static LocationUtil sInstance;

	private final Context mContext;
	private final Geocoder mGeocoder;

	private LocationUtil(Context context) {
		mContext = context;
		mGeocoder = new Geocoder(context);
	}

	/** One instance per application context (a new application, e.g. in a new test, gets a new one). */
	public static synchronized LocationUtil getInstance(Context context) {
		// Falls back to the given context when getApplicationContext() returns null. The identity
		// check on the next line rebuilds the instance, and its Geocoder, whenever the resolved
		// context differs.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new LocationUtil(app);
		}
		return sInstance;
	}

	/** The Geocoder every client of this instance asks for addresses. */
	public Geocoder getGeocoder() {
		return mGeocoder;
	}

	/**
	 * Creates and starts a client. Call on the main thread.
	 *
	 * @param handler  receives Message what 1, obj Locations, for the position (may be null)
	 * @param listener also receives the Locations (may be null; the screens pass null)
	 */
	public LocationClient createLocationClient(final Handler handler, final OnLocationListener listener) {
		LocationClient client = new LocationClient(mContext, mGeocoder);
		client.setListener(new LocationClient.Listener() {
			@Override
			public void onReceiveLocation(Location location, Address address) {
				// Longitude and latitude are primitive doubles autoboxed into the Double fields,
				// so coordinates from here are never null. A null address becomes "".
				Locations result = new Locations(addressText(address), location.getLongitude(),
						location.getLatitude());
				if (listener != null) {
					listener.onLocation(result);
				}
				if (handler != null) {
					// obtainMessage binds the message to this handler, so sendToTarget delivers it
					// on the handler's own thread.
					handler.obtainMessage(MSG_LOCATION, result).sendToTarget();
				}
			}
		});
		client.start();
		return client;
	}

	/** The first address line, or else the address parts joined; "" when there is no address. */
	private static String addressText(Address address) {
		if (address == null) {
			return "";
		}
		if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
			return address.getAddressLine(0);
		}
		StringBuilder sb = new StringBuilder();
		String[] parts = { address.getAdminArea(), address.getLocality(), address.getSubLocality(),
				address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName() };
		for (String part : parts) {
			// A part already contained in the text is skipped, and parts are joined with no
			// separator. For example, admin area "A", locality "A" and thoroughfare "B Rd" give
			// "AB Rd".
			if (part != null && sb.indexOf(part) < 0) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
