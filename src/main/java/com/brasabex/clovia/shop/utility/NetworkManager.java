/*
 * Reports whether Wi-Fi or mobile data is connected, and shows a no-internet toast when neither
 * is. The constructor stores the context in a static field that every instance and both static
 * methods share. Until an instance has been created, the check reports connected.
 */
package com.brasabex.clovia.shop.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.brasabex.clovia.shop.R;

public class NetworkManager {

    private static Context mContext;

    public NetworkManager(Context context) {
        mContext = context;
    }

    private static boolean isNetworkConnected() {
        // With no context there is nothing to query, so the device is treated as online and no
        // toast is shown.
        if (mContext == null)
            return true;

        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activenetwork != null && NetworkInfo.State.CONNECTED == activenetwork.getState()) {
            return true;
        } else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && NetworkInfo.State.CONNECTED == connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ) {
            return true;
        }else {
            return false;
        }
    }


    public static boolean isNetworkAvaialble() {
        boolean isConnected = isNetworkConnected();

        if(!isConnected) {
            // If the toast cannot be shown, for example on a thread without a Looper, the error is
            // printed and false is still returned.
            try {
                Toast.makeText(mContext, R.string.nointernet,
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return isConnected;
    }

}
