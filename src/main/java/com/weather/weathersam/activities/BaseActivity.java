/*
 * Serves as the base activity. On create and on resume it stores itself in a static field that
 * getCurrentActivity returns. When a touch ends outside a focused EditText, it hides the keyboard.
 * The back key goes through finishOnce, and the finishRequested flag makes that call finish only
 * once until onStop clears the flag. The Volley error and weather callbacks are left empty so
 * subclasses override only the ones they need.
 */
package com.weather.weathersam.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.WeatherListener;

public class BaseActivity extends AppCompatActivity implements Response.ErrorListener, WeatherListener {
    /**
     * Set in onCreate and onResume and cleared nowhere here, so it holds whichever activity was
     * last created or resumed.
     */
    private static BaseActivity currentActivity;
    private boolean finishRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the framework restores no saved view or
        // fragment state.
        super.onCreate(null);
        currentActivity = this;
    }

    // Hides the soft keyboard when a touch ends outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch, so only touches that start with an EditText focused
        // count, and only while a view still holds focus after it.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into w's parent coordinates. Example: w is on screen
            // at x 100 with getLeft 20, and the touch is at raw x 150; then x = 150 + 20 - 100 =
            // 70, which is then checked against getLeft and getRight.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only ACTION_UP counts. The right edge is exclusive and the bottom edge inclusive.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Any exception here, such as a null focus view, is caught and ignored.
                    inputManager.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().
                            getWindowToken(), 0);
                } catch (Exception e) {

                }
            }
        }
        return ret;
    }


    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting on stop lets a later back press finish the activity again.
        finishRequested = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume;

        // Back calls finishOnce and returns false without calling super, so the key is reported as
        // not handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishOnce();
            consume = false;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }
    
    @Override
    public void onWeatherError(RequestType requestType, int statusCode, String tag) {

    }

    @Override
    public void onWeatherSuccess(RequestType requestType, String body, String tag) {

    }

    public Context getActivityContext() {
        return this;
    }

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The first call sets the flag and finishes. Later calls do nothing until onStop resets the
     * flag.
     */
    protected synchronized void finishOnce() {
        if (!finishRequested) {
            finishRequested = true;
            super.finish();
        }
    }
}
