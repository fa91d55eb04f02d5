/*
 * A serializable address. A formatted address string, a Geometry, an int id and an isAdView flag
 * sit behind getters and setters, and isCurrentAddress, country and city are public fields.
 * Neither constructor sets geometry or id, so they start as null and 0.
 */
package com.weather.weathersam.models.Location;

import java.io.Serializable;

public class Address implements Serializable {

	private String formatted_address;
	private Geometry geometry;

	private int id;
	private boolean isAdView = false;

	public boolean isCurrentAddress = false;
	public String country = "";
	public String city = "";

	public Address() {
		super();
	}

	/**
	 * Sets only the formatted address and the flag; isCurrentAddress stays false and country and
	 * city stay empty.
	 */
	public Address(String formatted_address, boolean isAdView) {
		super();
		this.formatted_address = formatted_address;
		this.isAdView = isAdView;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isAdView() {
		return isAdView;
	}

	public void setAdView(boolean isAdView) {
		this.isAdView = isAdView;
	}

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}
}
