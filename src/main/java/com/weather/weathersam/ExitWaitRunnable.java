package com.weather.weathersam;

import com.tohsoft.lib.ExitHelper;

/**
 * Polls until the exit flag is set, then resets it and finishes the activity.
 */
class ExitWaitRunnable implements Runnable {
    final MainActivity activity;

    ExitWaitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polls every 100 ms. The flag is reset so a later exit waits again.
        if (ExitHelper.isReady()) {
            ExitHelper.setReady(false);
            activity.exitHandler.removeCallbacks(activity.exitTask);
            activity.exitTask = null;
            activity.exitHandler = null;
            activity.finish();
        } else {
            // exitHandler must be non-null while polling, since it is cleared only on exit.
            activity.exitHandler.postDelayed(this, 100L);
        }
    }
}
