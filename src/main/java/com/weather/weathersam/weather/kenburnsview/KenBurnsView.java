package com.weather.weathersam.weather.kenburnsview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lock screen's background image: the kenburnsview library's view, which slowly pans and
 * zooms its image.
 */
public class KenBurnsView extends com.flaviofaria.kenburnsview.KenBurnsView {

    public KenBurnsView(Context context) {
        super(context);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
