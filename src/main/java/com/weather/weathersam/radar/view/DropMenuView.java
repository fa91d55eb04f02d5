/*
 * Shows the radar type menu in a two-column grid. On construction it inflates the layout and loads
 * the types from RadarProvider and the saved type from preferences. It then builds the adapter
 * with that type highlighted. A row click arrives at onTypeSelected, which needs a network
 * connection. It saves the choice, moves the highlight and tells the controller.
 */
package com.weather.weathersam.radar.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.radar.RadarType;
import com.weather.weathersam.radar2.RadarProvider;
import com.weather.weathersam.radar.adapter.DropMenuAdapter;
import com.weather.weathersam.ui.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

public class DropMenuView extends BaseCustomView implements OnRadarTypeSelectedListener {

	private View view;
	private Context context;
	private RecyclerView recyclerView;
	private DropMenuAdapter adapter;
	private com.weather.weathersam.radar.RadarTypeListener controller;
	private List<RadarType> types;
	private String selectedType;

	public DropMenuView(Context context, com.weather.weathersam.radar.RadarTypeListener controller) {
		super(context);
		types = new ArrayList<>();
		selectedType = "";
		this.controller = controller;
		this.context = context;
		// Fields are set before inflating because loadTypes and onInitView read context, types and
		// selectedType.
		inflateView();
	}

	public void inflateView() {
		view = LayoutInflater.from(context).inflate(R.layout.subview_drop_menu, null);
		this.addView(view);
		// loadTypes must run before onInitView, since the adapter takes selectedType and the types
		// list when it is made.
		loadTypes();
		onInitView();
	}

	private void loadTypes(){
		types.clear();
		types.addAll(RadarProvider.getRadarTypes(context));
		selectedType = PreferenceHelper.getRadarType(context);
		// With no stored type, the first one is chosen and saved, so later reads of the
		// preference, such as in RadarPresenter.loadRadarUrl, see the same type.
		if(selectedType.isEmpty()){
			selectedType = types.get(0).type;
			PreferenceHelper.setRadarType(context, selectedType);
		}
	}

	@Override
	protected void onInitView() {
		this.adapter = new DropMenuAdapter(context, types, this, selectedType);
		this.recyclerView = view.findViewById(R.id.rv_drop_menu);
		// Two columns, so 5 types fill 3 rows.
		RecyclerView.LayoutManager manager = new GridLayoutManager(context, 2);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onTypeSelected(RadarType type) {
		// When offline, only a toast appears; the selection, preference, highlight and controller
		// are all left unchanged.
		if(!UtilsLib.isNetworkConnect(context)) {
            UtilsLib.showToast(context, context.getString(R.string.network_not_found));
            return;
        }

		selectedType = type.type;
		// Saved before the controller is told, so a read of the preference during
		// onRadarTypeChanged gets the new type.
		PreferenceHelper.setRadarType(context, selectedType);
		adapter.setSelectedType(selectedType);
		controller.onRadarTypeChanged(type);
	}
}
