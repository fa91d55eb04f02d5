/*
 * Lets the user manage saved weather addresses. It lists them from Preference in a RecyclerView
 * through AddressListAdapter, adds new ones through a search screen, deletes one row or a
 * multi-selection in edit mode, and toggles use of the current location. After each change the
 * in-memory list is reloaded from Preference, either when the search screen returns
 * (onActivityResult) or when the adapter reports a deletion (onAddressesChanged). Both paths set
 * addressesChanged, call AppUtils.onAddressListChanged and may start the notification service. The
 * screen finishes with RESULT_OK, carrying a change marker when the list was modified and the
 * formatted address when a row was picked.
 */
package com.weather.weathersam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.adapters.AddressChangeListener;
import com.weather.weathersam.adapters.AddressListAdapter;
import com.weather.weathersam.database.Preference;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.service.NotificationService;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.ItemActionCallback;
import com.weather.weathersam.weather.WeatherConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddressChangeListener for the adapter's deletion callback and ItemActionCallback for
 * row clicks, and the adapter receives this activity in both roles.
 */
public class MyLocationActivity extends BaseActivity implements AddressChangeListener, ItemActionCallback {
    AddressListAdapter adapter;
    private LinearLayout addLocationLayout;
    /**
     * Passed to the adapter by reference, so removals the adapter makes on its list show up here
     * too.
     */
    private ArrayList<Address> addresses = new ArrayList();
    private LinearLayout bannerLayout;
    private Address currentAddress;
    private ToggleButton currentLocationToggle;
    /**
     * Holds the stored KEY_CURRENT_LOCATION flag as read at creation; finishWithResult reads the
     * stored flag again instead of using this field.
     */
    boolean currentLocationEnabled = false;
    ImageView deleteButton;
    ImageView editButton;
    /**
     * Only enterEditMode sets this to true and nothing in this class sets it back, so adapters
     * built later are created in the same mode.
     */
    boolean editMode = false;
    private RecyclerView locationList;
    /**
     * Set by either reload path and reported to the caller as the KEY_ADDRESS_LIST_BE_CHANGED
     * extra.
     */
    boolean addressesChanged = false;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_location);
        // initViews must run first, because loadBanner places the ad into the bannerLayout that
        // initViews looks up.
        initViews();
        loadBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadBanner() {
        AdHelper.addBannerAdView(this.bannerLayout, WeatherConstants.MY_LOCATION_BANNER);
    }

    private void initViews() {
        // A null stored list and an empty one both become a fresh empty list, so the later size
        // checks never meet null.
        if (Preference.getAddressList(this) == null || Preference.getAddressList(this).size() == 0) {
            this.addresses = new ArrayList();
        } else {
            this.addresses = Preference.getAddressList(this);
        }

        // With no saved addresses, currentAddress stays null.
        if (this.addresses.size() > 0) {
            this.currentAddress = this.addresses.get(0);
        }

        this.toolbar = (Toolbar) findViewById(R.id.toolbar_edit);
        this.bannerLayout = (LinearLayout) findViewById(R.id.ll_banner_edit);

        this.addLocationLayout = (LinearLayout) findViewById(R.id.ll_add_location);
        this.currentLocationToggle = (ToggleButton) findViewById(R.id.tg_current_location);
        this.editButton = (ImageView) findViewById(R.id.iv_edit_location);
        this.deleteButton = (ImageView) findViewById(R.id.iv_delete_location);
        this.locationList = (RecyclerView) findViewById(R.id.rv_my_location);
        // Passing this twice makes the activity both the row-click callback and the deletion
        // listener.
        this.adapter = new AddressListAdapter(this, this.addresses, this.editMode, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false);
        this.locationList.setLayoutManager(layoutManager);
        this.locationList.setItemAnimator(new DefaultItemAnimator());
        this.locationList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // Delete stays hidden until enterEditMode shows it.
        this.deleteButton.setVisibility(View.GONE);
        this.toolbar.setNavigationIcon(R.drawable.ic_back);
        this.currentLocationEnabled = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", getActivityContext());
        this.currentLocationToggle.setChecked(this.currentLocationEnabled);

        this.currentLocationToggle.setOnCheckedChangeListener(new CurrentLocationToggleListener(this));
        this.toolbar.setNavigationOnClickListener(new MyLocationBackClickListener(this));
        this.editButton.setOnClickListener(new MyLocationEditClickListener(this));
        this.deleteButton.setOnClickListener(new MyLocationDeleteClickListener(this));
        this.addLocationLayout.setOnClickListener(new SearchLauncherClickListener(this));

        // The edit button is offered only when at least one address is stored.
        if (!(Preference.getAddressList(this) == null || Preference.getAddressList(this).size() == 0)) {
            this.editButton.setVisibility(View.VISIBLE);
        } else {
            this.editButton.setVisibility(View.GONE);
        }


    }

    @Override
    synchronized public void finishOnce() {
        finishWithResult();
    }

    /**
     * Leaving is refused with a toast while no address is saved and current location is off.
     * Otherwise the result is OK, with the change extra only if the list was modified here.
     */
    final void finishWithResult() {
        // Reads the stored flag rather than currentLocationEnabled, so it uses whatever value is
        // stored at the moment of leaving.
        boolean currentLocationSet = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", getActivityContext());
        if ((Preference.getAddressList(getActivityContext()) == null || Preference.getAddressList(getActivityContext()).size() == 0) && !currentLocationSet) {
            Toast.makeText(getActivityContext(), getString(R.string.txt_detele_back), Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        if (this.addressesChanged) {
            intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 115 triggers a reload; all other results are
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 115) {
                this.addressesChanged = true;
                if (Preference.getAddressList(this) == null || Preference.getAddressList(this).size() == 0) {
                    this.addresses = new ArrayList();
                } else {
                    this.addresses = Preference.getAddressList(this);
                }

                // The selection is carried into the new adapter, so rows picked in edit mode stay
                // picked; the same list object is handed over.
                List selected = new ArrayList();
                if (this.adapter != null) {
                    selected = this.adapter.getSelected();
                }

                // A new adapter is built around the reloaded list so the view shows what
                // Preference now holds.
                this.adapter = new AddressListAdapter(this, this.addresses, this.editMode, this, this);
                this.adapter.setSelected(selected);
                this.locationList.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
                // Button visibility follows the stored list. With no addresses left, both buttons
                // hide; otherwise only the button for the current mode is made visible. Example:
                // in edit mode with 2 addresses, delete is shown and the edit button keeps its
                // hidden state.
                if (Preference.getAddressList(this) == null || Preference.getAddressList(this).size() == 0) {
                    this.editButton.setVisibility(View.GONE);
                    this.deleteButton.setVisibility(View.GONE);
                } else if (this.editMode) {
                    this.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    this.editButton.setVisibility(View.VISIBLE);
                }

                AppUtils.onAddressListChanged(getActivityContext());
                startNotificationService();
            }
        }
    }

    /**
     * Starts NotificationService only when KEY_NOTIFICATION_SECOND is true; otherwise it does
     * nothing.
     */
    final void startNotificationService() {
        if (PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", this)) {
            startService(new Intent(this, NotificationService.class));
        }
    }

    /**
     * Switches the list to multi-select deletion: delete replaces edit and a toast asks the user
     * to pick addresses. A call while already in edit mode does nothing.
     */
    final void enterEditMode() {
        if (!this.editMode) {
            this.editMode = true;
            this.deleteButton.setVisibility(View.VISIBLE);
            this.editButton.setVisibility(View.GONE);
            UtilsLib.showToast(this, getString(R.string.lbl_select_addresses_to_delete));
            if (this.adapter == null) {
                this.adapter = new AddressListAdapter(this, this.addresses, this.editMode, this, this);
                this.locationList.setAdapter(this.adapter);
            } else {
                // setEditMode also clears any earlier selection and refreshes the rows.
                this.adapter.setEditMode(this.editMode);
            }

            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isDelete) {
        // Only taps on the row container return a result; isDelete and all other view ids are
        // ignored. In edit mode ItemClickListener handles container taps itself, so this runs only
        // outside edit mode.
        switch (view.getId()) {
            case R.id.ll_my_location:
                Intent intent = new Intent();
                if (this.addressesChanged) {
                    intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
                }
                // The address is looked up by the position the adapter bound for the tapped row.
                intent.putExtra("KEY_FORMATTED_ADDRESS", this.addresses.get(position).getFormatted_address());
                setResult(RESULT_OK, intent);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onAddressesChanged() {
        // In edit mode, deleteSelected removed entries only from Preference, so the list is
        // reloaded and a new adapter is built. Outside edit mode, deleteAddress already removed
        // the row from the shared list.
        if (this.editMode) {
            if (Preference.getAddressList(this) == null || Preference.getAddressList(this).size() == 0) {
                this.addresses = new ArrayList();
            } else {
                this.addresses = Preference.getAddressList(this);
            }

            this.adapter = new AddressListAdapter(this, this.addresses, this.editMode, this, this);
            this.locationList.setAdapter(this.adapter);
        }

        this.addressesChanged = true;
        // At this point the in-memory list reflects the deletion in either mode.
        if (this.addresses.size() == 0) {
            this.editButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
        } else if (this.editMode) {
            this.deleteButton.setVisibility(View.VISIBLE);
        } else {
            this.editButton.setVisibility(View.VISIBLE);
        }

        AppUtils.onAddressListChanged(getActivityContext());
        startNotificationService();
    }
}
