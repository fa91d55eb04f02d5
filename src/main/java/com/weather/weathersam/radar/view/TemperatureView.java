/*
 * Shows a collapsible temperature legend. The constructor stores the settings, then inflates the
 * layout. onInitView loads the legend rows from LegacyRadarUtils and binds them to a
 * TemperatureChartAdapter. It also labels the unit from the same settings. The toggle button flips
 * the panel between shown and hidden, swapping the icon and attaching a slide animation. The unit
 * is fixed when the view is built.
 */
package com.weather.weathersam.radar.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.weathersam.R;
import com.weather.weathersam.models.AppSettings;
import com.weather.weathersam.models.radar.RadarModel;
import com.weather.weathersam.radar.RadarTypeListener;
import com.weather.weathersam.radar.adapter.TemperatureChartAdapter;
import com.weather.weathersam.radar2.LegacyRadarUtils;
import com.weather.weathersam.ui.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

public class TemperatureView extends BaseCustomView implements View.OnClickListener{
    private Context context;
    private LinearLayout panel;
    private FrameLayout toggleButton;
	private RadarTypeListener presenter;
    /**
     * false means the panel is shown.
     */
    private boolean collapsed;
	private AppSettings settings;

	private ImageView toggleIcon;
	private View view;
	private List<RadarModel> models;
	private TemperatureChartAdapter chartAdapter;
	private RecyclerView recyclerView;
	private TextView unitLabel;
	private Animation hideAnimation, showAnimation;

	public TemperatureView(Context context, RadarTypeListener listener, AppSettings settings) {
		super(context);
		collapsed = false;
		models = new ArrayList<>();
		this.context = context;
		presenter = listener;
		// Must be set before inflateView, because onInitView reads settings.temperature.
		this.settings = settings;
		inflateView();
	}

	public void inflateView() {
		view = LayoutInflater.from(context).inflate(R.layout.subview_temperature_radar, null);
		this.addView(view);
		onInitView();
	}

	@Override
	protected void onInitView() {

		models.clear();
		// The list is replaced by the one from getRadarModels, and the adapter keeps that new
		// list.
		models = LegacyRadarUtils.getRadarModels();
		this.toggleIcon = view.findViewById(R.id.iv_menu_chart_radar);
		this.panel = view.findViewById(R.id.view_temperature_radar);
		this.toggleButton = view.findViewById(R.id.btn_menu_chart_radar);
		this.recyclerView = view.findViewById(R.id.rv_temperature_radar);
		this.unitLabel = view.findViewById(R.id.tv_type_temperate_radar);

		this.chartAdapter = new TemperatureChartAdapter(context, models, settings);
		// A vertical list with one row per model.
		RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(chartAdapter);
		chartAdapter.notifyDataSetChanged();
		this.toggleButton.setOnClickListener(this);

		// "F" in any case gives a Fahrenheit label; any other value is labelled Celsius.
		if(settings.temperature.equalsIgnoreCase("F")){
			unitLabel.setText("° F");
		}
		else{
			unitLabel.setText("° C");
		}
	}


    @Override
    public void onClick(View v) {
		// The panel starts shown. The first tap sets collapsed, which makes the panel
		// invisible, and the next tap makes it visible again.
		if (v.getId() == R.id.btn_menu_chart_radar) {
			// Both animations are loaded again on each tap; setAnimation attaches one to the
			// panel.
			showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
			hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
			this.collapsed = !collapsed;

			if (collapsed) {
				// The widen icon shows while collapsed, and the compact icon while the panel is
				// shown.
				toggleIcon.setImageResource(R.drawable.ic_button_widen);
				panel.setAnimation(showAnimation);
				panel.setVisibility(INVISIBLE);

			} else {
				toggleIcon.setImageResource(R.drawable.ic_button_compact);
				panel.setAnimation(hideAnimation);
				panel.setVisibility(VISIBLE);
			}
		}
    }
}
