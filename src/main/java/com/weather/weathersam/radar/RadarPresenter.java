/*
 * Drives the radar screen for the user's saved addresses. It keeps the address list read from
 * LocalDataStore, an index into it, and the chosen address's coordinates. The navigation methods
 * move the index, then showSelectedAddress reads that entry's coordinates and derives its location
 * key. It then calls loadRadarUrl, which reloads unit settings and builds the radar URL from the
 * stored radar type, and the URL and address go to the view. Each view call first checks
 * getView(), so calls made while detached only update state. restoreSelection finds the address
 * whose derived key equals the key passed to the constructor.
 */
package com.weather.weathersam.radar;

import android.content.Context;

import com.utility.DebugLog;
import com.weather.weathersam.radar2.RadarProvider;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.AppSettings;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.ui.BasePresenter;
import com.weather.weathersam.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RadarPresenter extends BasePresenter<RadarView> {
	/**
	 * Replaced as a whole on each reload from LocalDataStore; callers check it for null before
	 * use.
	 */
	private List<Address> addresses = new ArrayList<>();
	/**
	 * Starts as the constructor's key; from then on it is rebuilt by AppUtils.toLocationKey from
	 * whichever address was last shown.
	 */
	private String locationKey = "";
	private AppSettings settings;
	/**
	 * Position in addresses of the address being shown; next and previous wrap it around the ends
	 * of the list.
	 */
	private int index = 0;
	/**
	 * Both coordinates stay 0.0 until an address is shown, so a URL built earlier uses 0,0.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	private Context context;
	private String temperatureUnit = "";
	private String distanceUnit = "";

	public RadarPresenter(Context context, String locationKey) {
		this.locationKey = locationKey;
		this.context = context;
	}

	@Override
	public void detachView() {
		super.detachView();
	}

	/**
	 * Units are reloaded first so the settings passed to buildRadarUrl match the current
	 * preferences.
	 */
	public void loadRadarUrl(){
		loadUnits();
		String radarType = PreferenceHelper.getRadarType(context);
		String url = RadarProvider.buildRadarUrl(radarType, latitude, longitude, settings);
		if(getView() != null){
			getView().onMapUrlLoaded(url);
		}
	}

	/**
	 * Scans for the first address whose derived key equals locationKey and shows it; with no match
	 * nothing is shown and index keeps its value.
	 */
	public void restoreSelection(){
		loadUnits();
		reloadAddresses();
		if(!locationKey.isEmpty() && addresses != null) {
			if(locationKey.isEmpty()) {
				index = 0;
				showSelectedAddress();
			}
			else {
				for (int i = 0; i < addresses.size(); i++) {
					Address address = addresses.get(i);
					if (address != null) {
						try {
							// An address whose geometry lookup throws is skipped and the scan goes
							// on to the next entry.
							String key = AppUtils.toLocationKey(address.getGeometry().getLocation().getLat(), address.getGeometry().getLocation().getLng());
							if (key.equals(locationKey)) {
								this.index = i;
								showSelectedAddress();
								break;
							}
						} catch (Exception ex) {

						}
					}
				}
			}
		}

	}

	/**
	 * Buttons show only for two or more addresses: with 1 address they are hidden. A null list
	 * leaves them as they were.
	 */
	public void reloadAddresses(){
		this.addresses = LocalDataStore.getAddressList(context);
		if(getView() != null && addresses != null){
			if(addresses.size() > 1){
				getView().setNavButtonsVisible(true);
			}
			else{
				getView().setNavButtonsVisible(false);
			}
		}
	}

	/**
	 * Clamps index to the last entry, e.g. index 4 with 3 addresses becomes 2. Any exception is
	 * logged rather than thrown.
	 */
	public void showSelectedAddress(){
		try{
			if(!addresses.isEmpty()){
				if(index >= addresses.size()){
					this.index = addresses.size() -1;
				}
				this.addresses = LocalDataStore.getAddressList(context);
				Address address = addresses.get(index);
				latitude = address.getGeometry().getLocation().getLat();
				longitude = address.getGeometry().getLocation().getLng();
				// Storing the key here lets a later restoreSelection find this same address again.
				locationKey = AppUtils.toLocationKey(latitude, longitude);
				loadRadarUrl();
				if(getView() != null){
					getView().onAddressChanged(address);
				}
			}
		}
		catch (Exception ex){
			DebugLog.loge(ex);
		}
	}

	/**
	 * Returns the formatted name of entry 0, or "" when the store holds no addresses.
	 */
	public String getFirstAddressName(){
		addresses = LocalDataStore.getAddressList(context);
		if(!addresses.isEmpty()) {
			return addresses.get(0).getFormatted_address();
		}
		else{
			return "";
		}
	}

	/**
	 * The first exact match of the formatted address wins. If none matches, index is kept and the
	 * current address is shown again.
	 */
	public void selectAddress(String name){
		reloadAddresses();
		if(addresses != null && name != null && getView() != null){
			int number = index;
			for(int i = 0; i < addresses.size(); i++){
				if(addresses.get(i).getFormatted_address().equals(name)){
					number = i;
					break;
				}
			}
			this.index = number;
			showSelectedAddress();
		}
	}

	/**
	 * Wraps at the end: with 3 addresses, index 2 goes to 0.
	 */
	public void showNextAddress(){
		addresses = LocalDataStore.getAddressList(context);
		if(addresses != null && !addresses.isEmpty() && getView() != null){
			if(index < addresses.size()-1){
				index++;
			}
			else{
				index = 0;
			}
			showSelectedAddress();
		}
	}

	/**
	 * Wraps at the start: with 3 addresses, index 0 goes to 2.
	 */
	public void showPreviousAddress(){
		addresses = LocalDataStore.getAddressList(context);
		if(addresses != null && !addresses.isEmpty() && getView() != null){
			if(index > 0){
				index--;
			}
			else{
				index = addresses.size() -1;
			}
			showSelectedAddress();
		}
	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any case, so a missing or other value gives
	 * "C" and "Mph". A new settings object is made on each call and passed to the view.
	 */
	private void loadUnits() {
		boolean temp = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));
		if (temp == true) {
			temperatureUnit = "F";
		} else {
			temperatureUnit = "C";
		}

		boolean distance = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", context));
		if (distance == true) {
			distanceUnit = "Kmh";
		}
		else {
			distanceUnit = "Mph";
		}

		settings = new AppSettings(temperatureUnit, distanceUnit);

		if(getView() != null){
			getView().onSettingsChanged(settings);
		}
	}
}
