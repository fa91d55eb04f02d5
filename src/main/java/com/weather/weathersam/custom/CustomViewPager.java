/*
 * A ViewPager whose swiping can be turned off at runtime and which logs or swallows exceptions
 * thrown by the base pager. Touch events reach ViewPager only while paging is on, the pager has
 * children, and the adapter is absent or non-empty; otherwise both touch handlers return false.
 */
package com.weather.weathersam.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.utility.DebugLog;

public class CustomViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager behaves like a plain ViewPager until setPagingEnabled(false)
     * is called.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public  CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item) {
        try{
            super.setCurrentItem(item);
        }catch (Exception e){
            DebugLog.loge(e);
        }
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        try {
            super.setCurrentItem(item, smoothScroll);
        }catch (Exception e){
            DebugLog.loge(e);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.pagingEnabled && getChildCount() != 0 && (getAdapter() == null || getAdapter().getCount() != 0)) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Same guard as onTouchEvent; returning false leaves the event to child views instead
            // of taking it for a page swipe.
            if (this.pagingEnabled && getChildCount() != 0 && (getAdapter() == null || getAdapter().getCount() != 0)) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
