/*
 * A serializable wrapper around a list of AddressLocation results, read and written through a
 * getter and setter; the list stays null until setResults is called.
 */
package com.weather.weathersam.models.CurrentLocation;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentLocation implements Serializable{

	ArrayList<AddressLocation> results;

	public ArrayList<AddressLocation> getResults() {
		return results;
	}

	public void setResults(ArrayList<AddressLocation> results) {
		this.results = results;
	}

}
