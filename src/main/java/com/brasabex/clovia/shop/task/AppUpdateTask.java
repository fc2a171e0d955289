package com.brasabex.clovia.shop.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.brasabex.clovia.shop.model.response.Offers;
import com.brasabex.clovia.shop.services.OfferService;
import com.brasabex.clovia.shop.view.custom.ForceUpdateDialog;

/**
 * Asks the app's own backend whether this version must be updated: the offers call carries the
 * installed version in its headers and answers with isAppUpdate. When it does, the blocking
 * ForceUpdateDialog is shown. Any failure (offline, server error) counts as "no update".
 */
public class AppUpdateTask extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;

    public AppUpdateTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The plain service runs the request on this thread; its *Impl would post the result.
            Offers offers = new OfferService().getOffersAsync(0);
            return offers != null && offers.isAppUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isUpdateNeeded) {
        if (isUpdateNeeded && !activity.isFinishing()) {
            new ForceUpdateDialog(activity).showDialog();
        }
    }
}
