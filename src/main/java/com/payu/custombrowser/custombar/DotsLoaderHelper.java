/*
 * Toggles a loader view whose layout holds a DotsProgressBar: showLoader makes the view visible
 * and starts a five-dot animation, and hideLoader hides it and stops that animation.
 */
package com.payu.custombrowser.custombar;

import android.view.View;

import com.payu.custombrowser.R;

public class DotsLoaderHelper {

    public void showLoader(View loaderView) {
        loaderView.setVisibility(View.VISIBLE);
        startDots(loaderView);
    }

    private void startDots(View loaderView) {
        DotsProgressBar dotsProgressBar = (DotsProgressBar) loaderView.findViewById(R.id.dotsProgressBar);
        // set value for dots count
        dotsProgressBar.setDotsCount(5);
        dotsProgressBar.startProgress();
    }

    public void hideLoader(View loaderView) {
        DotsProgressBar dotsProgressBar = (DotsProgressBar) loaderView.findViewById(R.id.dotsProgressBar);
        loaderView.setVisibility(View.GONE);
        dotsProgressBar.stopProgress();
    }

    /**
     * Only hides the view; unlike hideLoader, it stops no animation inside it.
     */
    public void hideView(View view){
        view.setVisibility(View.GONE);
    }
}
