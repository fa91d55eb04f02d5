/*
 * Base activity for the app's screens. In onCreate it builds a loading dialog and registers itself
 * with the temperature and distance listener registries in WeatherConstants. In onDestroy it
 * dismisses and clears the dialogs and unregisters from both registries, so each registration made
 * at creation is undone at destruction. Touches are watched so the soft keyboard hides when a tap
 * ends outside a focused EditText, and activity results are passed on to every attached fragment.
 * onBaseReady and the load callbacks are empty hooks that subclasses may override.
 */
package com.weather.weathersam.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.WeatherConstants;
import com.weather.weathersam.weather.listener.load.LoadStartListener;
import com.weather.weathersam.weather.listener.distance.DistanceListener;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, LoadStartListener, DistanceListener {
    private ProgressDialog progressDialog;
    private MaterialDialog loadingDialog;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch, so keyboard hiding only runs when an EditText was focused
        // as the touch arrived and a view still holds focus after it.
        View v = this.getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        //Hide keyboard when touch outside of the EditText
        if (v instanceof EditText && this.getCurrentFocus() != null) {
            View w = this.getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the focused view's parent coordinates by
            // removing the view's screen offset and adding its left and top. Example: rawX 500,
            // view at screen x 300 and left 20 gives x 220, which is then compared against the
            // view's left and right edges.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only ACTION_UP is tested, so the keyboard hides once when the tap ends, not on every
            // move event of the gesture.
            if (ev.getAction() == MotionEvent.ACTION_UP &&
                    (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {
                // Any failure from the input method service, or focus vanishing after dispatch, is
                // swallowed; the dispatch result is returned either way.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ex) {
                }
            }
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so subclass code placed after its own super.onCreate
        // call already finds the dialog built.
        createLoadingDialog();

        // Paired with the unregister calls in onDestroy; without them the destroyed activity could
        // stay in these registries.
        WeatherConstants.temperatureListeners.register(this);
        WeatherConstants.distanceListeners.register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // forward the result to every attached fragment
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void createLoadingDialog() {
        loadingDialog = AppUtils.buildLoadingDialog(this);
    }

    public void onBaseReady() {
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismiss can throw if the dialog's window is already detached; the exception is
            // swallowed so onDestroy continues to unregister.
            try {
                loadingDialog.dismiss();
            } catch (Exception ex) {}
        }
    }

    public Context getHostContext() {
        return this;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the references are dropped, and unregistering happens
        // before super.onDestroy.
        hideProgressDialog();
        hideLoadingDialog();
        loadingDialog = null;
        progressDialog = null;

        WeatherConstants.temperatureListeners.unregister(this);
        WeatherConstants.distanceListeners.unregister(this);
        super.onDestroy();
    }
}
