/*
 * Implements a slide-to-unlock control that tracks the thumb position as an x offset from the
 * track's left end. onTouchEvent moves that offset while the thumb is dragged. On release it
 * either calls unlock, which pins the thumb at the end and notifies the listener, or calls reset.
 * All sizes come from the current view height and width, so the thumb always fills the bar's
 * height. onDraw paints the track, the centred label and the thumb at the stored offset.
 */
package com.weather.weathersam.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weather.weathersam.R;

/**
 * Slide-to-unlock bar: a track with a round thumb at its left end. Dragging the thumb to the right
 * end, or a click (accessibility), unlocks and calls the unlock listener; letting go earlier puts
 * the thumb back.
 */
public class UnlockBar extends View {

    private UnlockListener unlockListener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    /**
     * The finger's x position minus the thumb offset at press time, so the thumb keeps the same
     * spot under the finger while it moves.
     */
    private float downX;
    /**
     * Pixel distance of the thumb from the left end, kept between 0 and maxOffset().
     */
    private float thumbOffset;
    private boolean dragging;

    public UnlockBar(Context context) {
        this(context, null);
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.argb(96, 255, 255, 255));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    /**
     * Called once the bar has been slid to its end.
     */
    public void setOnUnlockListener(UnlockListener listener) {
        this.unlockListener = listener;
    }

    /**
     * Puts the thumb back at the start.
     */
    public void reset() {
        thumbOffset = 0;
        dragging = false;
        invalidate();
    }

    private float thumbRadius() {
        return getHeight() / 2f;
    }

    /**
     * The travel left once the thumb's diameter is removed; a 300×60 bar gives 240. This value is
     * 0 if the bar is narrower than it is tall.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - 2 * thumbRadius());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a slide.
                dragging = event.getX() <= thumbOffset + 2 * thumbRadius();
                downX = event.getX() - thumbOffset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamps the offset to the track; with downX 20, a move to x 300 on that bar
                    // stops at 240.
                    thumbOffset = Math.min(maxOffset(), Math.max(0, event.getX() - downX));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                // A release at 90% of the travel or more unlocks, which is 216 px of 240; any
                // shorter slide, or a release that was not a drag, calls reset.
                if (dragging && thumbOffset >= maxOffset() * 0.9f) {
                    unlock();
                } else {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
        }
        return false;
    }

    private void unlock() {
        // Snaps the thumb to the end before the listener runs, so the bar is drawn as fully slid.
        thumbOffset = maxOffset();
        dragging = false;
        invalidate();
        if (unlockListener != null) {
            unlockListener.onUnlock();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        trackRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
        // Ascent is negative, so subtracting half the sum of descent and ascent centres the text
        // vertically around the middle of the bar.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getResources().getString(R.string.lbl_slide_to_unlock), getWidth() / 2f, textY, textPaint);
        canvas.drawCircle(thumbOffset + radius, radius, radius, thumbPaint);
    }
}
