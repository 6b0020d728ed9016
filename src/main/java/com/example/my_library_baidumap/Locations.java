/*
 * Serializable holder for one place. Only the address has a setter, so a screen can replace the
 * geocoded text before passing the object on.
 */
package com.example.my_library_baidumap;

import java.io.Serializable;

/**
 * A located place: the address text and its longitude/latitude. LocationUtil posts one as
 * Message.obj (what 1); an address picker may hand one back as the Serializable extra "location".
 * getLon()/getLat() are null when the place has no coordinates.
 */
public class Locations implements Serializable {

	/**
	 * A fixed version keeps serialized instances passed between screens readable as long as the
	 * fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private Double lon;
	private Double lat;

	public Locations(String address, Double lon, Double lat) {
		this.address = address;
		this.lon = lon;
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** Longitude, or null. */
	public Double getLon() {
		return lon;
	}

	/** Latitude, or null. */
	public Double getLat() {
		return lat;
	}
}
