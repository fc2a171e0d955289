/*
 * On any broadcast with a non-null context, reports the received intent to WebEngage as an
 * install, then starts BackgroundIntentService with the HOTNOTSCORE code so that stored hot/not
 * scores are uploaded. REQUEST_CODE is not read within this class.
 */
package com.brasabex.clovia.shop.hotnotutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.webengage.sdk.android.WebEngage;

public class BackgroundServiceBroadcastReceiver extends BroadcastReceiver {
    public static final int REQUEST_CODE = 12345;


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("###", "Broasd");
        if (context != null) {
            WebEngage.get().analytics().installed(intent);
            Log.d("###", intent+"Broasd");
            Intent serviceIntent = new Intent(context, BackgroundIntentService.class);
            serviceIntent.putExtra(BackgroundIntentService.ACTIONCODE,
                    BackgroundIntentService.HOTNOTSCORE);
            context.startService(serviceIntent);
        }
    }
}
