/*
 * Holds one address component: a long and a short name, both empty by default, and a list of type
 * strings.
 */
package com.weather.weathersam.models.CurrentLocation;

import java.util.ArrayList;

public class Components {
	public String long_name = "";
	public String short_name = "";
	public ArrayList<String> types = new ArrayList<String>();

}
