/*
 * Turns vertical flings into up or down animations on the easypay browser fragment. Every gesture
 * method returns false, so none of them reports the event as consumed.
 */
package com.paytm.pgsdk.easypay.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.paytm.pgsdk.easypay.actions.EasypayBrowserFragment;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public EasypayBrowserFragment ePayFragMent;
    public static final String TAG = "GestureListener";

    public GestureListener(EasypayBrowserFragment webViewFragment) {
        ePayFragMent = webViewFragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Screen Y grows downward. A fling from Y 400 to Y 100 moves up and calls `animateUp`,
        // while equal Y values fall through to `animateDown`.
        if (e1.getY() > e2.getY()) {
            ePayFragMent.animateUp();
        } else {
            ePayFragMent.animateDown();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

}
