/*
 * Takes an Intent whose extras carry an ag topic. For SYNC_TO_SERVER it passes that topic and the
 * "data" extra to ae.a(context).a(...). Other topics, and a missing intent, extras bundle or
 * topic, are ignored.
 */
package com.webengage.sdk.android;

import android.content.Intent;
import android.os.Bundle;

import com.webengage.sdk.android.actions.database.r;

public class EventLogService extends at {

    @Override
    protected void a(Intent intent) {
        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle == null) return;
                ag _topic = (ag) bundle.get("topic");
                if (_topic == null) return;
                switch (_topic) {
                    case SYNC_TO_SERVER: {
                        Object object = bundle.get("data");
                        ae logger = ae.a(getApplicationContext());
                        logger.a(_topic, object);
                    }
                    break;
                }
            } catch (Exception e) {
                try {
                    ae.a(getApplicationContext()).a(ag.EXCEPTION, e);
                } catch (Exception ex) {

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // r.b(true) runs before the superclass teardown.
        r.b(true);
        super.onDestroy();
    }

}
