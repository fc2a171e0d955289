/*
 * Routes an Intent by the ag topic in its extras. It reads the "data" extra as the type that topic
 * expects and passes topic and payload to ae.a(context).a(...). An Intent whose extras lack a
 * topic goes to the private path keyed by the integer "action_name". Any exception during dispatch
 * is reported once more under the EXCEPTION topic, and a failure there is dropped.
 */
package com.webengage.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public class ExecutorService extends at {

    /**
     * Only action_name 1 does anything: it calls c() and then b() on analytics.a(), in that order.
     * Other values, including getInt's default of 0 for a missing key, do nothing.
     */
    private void a(Context ctx, Intent intent) {
        Bundle intentExtrasBundle = intent.getExtras();
        int alarmId = intentExtrasBundle.getInt("action_name");
        if (alarmId == 1) {
            Analytics analytics = c.a(ctx);
            analytics.a().c();
            analytics.a().b();
        }
    }

    @Override
    protected void a(Intent intent) {

        Context ctx = getApplicationContext();
        // A null intent returns before any work is done.
        if (intent == null) return;
        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;
            ag _topic = (ag) bundle.get("topic");
            // A missing topic sends the intent to the action_name path instead of the switch.
            if (_topic == null) {
                a(ctx, intent);
                return;
            }
            switch (_topic) {
                case EVENT:
                case INTERNAL_EVENT: {
                    // A data extra of another type throws ClassCastException, which the outer
                    // catch reports under EXCEPTION.
                    l ev = (l) bundle.getSerializable("data");
                    ae logger = ae.a(ctx);
                    logger.a(_topic, ev);
                }
                break;
                case DATA: {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> data = (HashMap<String, Object>) bundle.getSerializable("data");
                    ae logger = ae.a(ctx);
                    logger.a(_topic, data);
                }
                break;
                case GCM_MESSAGE: {
                    // Here the payload is read as a Bundle, not as a Serializable.
                    Bundle data = bundle.getBundle("data");
                    ae logger = ae.a(ctx);
                    logger.a(_topic, data);
                }
                break;
                case BOOT_UP: {
                    ae logger = ae.a(ctx);
                    // BOOT_UP carries no payload, so null is passed.
                    logger.a(_topic, null);
                }
                break;
                case DEEPLINK: {
                    // The payload is read as a Parcelable Intent.
                    Intent deepLinkIntent = bundle.getParcelable("data");
                    ae logger = ae.a(ctx);
                    logger.a(_topic, deepLinkIntent);
                }
                break;
                case RULE_EXECUTION: {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> actions = (ArrayList<String>) bundle.getSerializable("data");
                    ae logger = ae.a(ctx);
                    logger.a(_topic, actions);
                }
                break;
                case RENDER: {
                    ad deviceExecutionData = (ad) bundle.getSerializable("data");
                    // The payload is forwarded only when deviceExecutionData.a() equals
                    // c.a(context).c().j(); otherwise it is dropped without a report.
                    if (c.a(getApplicationContext()).c().j().equals(deviceExecutionData.a())) {
                        @SuppressWarnings("unchecked")
                        ArrayList<String> inapps = (ArrayList<String>) deviceExecutionData.b();
                        ae logger = ae.a(ctx);
                        logger.a(_topic, inapps);
                    }
                }
                break;
                case EXCEPTION: {
                    // Failures while reporting an exception are not reported again
                    try {
                        Exception e = (Exception) bundle.getSerializable("data");
                        ae logger = ae.a(ctx);
                        logger.a(_topic, e);
                    } catch (Exception ex) {

                    }
                }
                break;
                case REPORT: {
                    // Read as a plain Object, so any extra type passes through unchanged.
                    Object forceAlarm = bundle.get("data");
                    ae logger = ae.a(ctx);
                    logger.a(_topic, forceAlarm);
                }
                break;
                // These four topics carry no payload and all pass null.
                case AMPLIFY:
                case JOURNEY_CONTEXT:
                case FETCH_PROFILE:
                case CONFIG_REFRESH: {
                    ae logger = ae.a(ctx);
                    logger.a(_topic, null);
                }
                break;
                // Topics not listed above are ignored.
                default:
                    break;
            }
        } catch (Exception e) {
            try {
                ae.a(ctx).a(ag.EXCEPTION, e);
            } catch (Exception ex) {

            }
        }
    }

}
