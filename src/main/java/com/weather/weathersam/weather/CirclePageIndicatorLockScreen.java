/*
 * Draws a row of page dots for a ViewPager: setViewPager registers the view as the pager's page
 * listener and records the current item. onMeasure and onDraw both read the dot count from the
 * pager's adapter on each pass, so they reflect its current size. Only onPageSelected changes
 * which dot is filled; scroll callbacks are ignored. A change of radius or pager triggers both a
 * new layout and a redraw, because the measured width depends on both.
 */
package com.weather.weathersam.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the attached pager, the current page filled and the others as
 * outlines, centred in the view.
 */
public class CirclePageIndicatorLockScreen extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private float radius;
    /**
     * Index of the filled dot; it starts at the pager's current item and is then updated only by
     * onPageSelected.
     */
    private int currentPage;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicatorLockScreen(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorLockScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicatorLockScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default radius is 3dp converted to pixels; setRadius overrides it.
        radius = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Circle radius in pixels.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager stops it from moving the filled dot after a new pager
        // has been attached.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // The pager must be non-null here, since it is dereferenced without a check.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        // With no pager or no adapter the count is 0, so the view measures to padding plus one
        // pixel and draws nothing.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Each dot is two radii wide, with a two-radius gap between dots, plus one pixel of slack;
        // for 3 pages at radius 6 that is 36 + 24 + 1 = 61 plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Circles are 2 radii wide with 2 radii between them.
        float step = 4 * radius;
        float totalWidth = count * 2 * radius + (count - 1) * 2 * radius;
        // Centres the row in the view and moves to the first dot's centre; for width 100, 3 pages
        // and radius 6, the total is 60 and the centres fall at 26, 50 and 74.
        float startX = (getWidth() - totalWidth) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
