/*
 * Connects CashOnDeliveryFragment to the async service library: inject gives it a
 * PaymentServiceImpl built with the fragment, and dispatch delivers BeforePayment payloads to
 * onBeforePaymentFetched on the main thread. Cached messages are dropped once a non-cached
 * LAST-priority message has been seen for the same query; the set holding those queries is the
 * only state kept between calls.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.services.PaymentServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CashOnDeliveryFragmentInjector extends Injector<CashOnDeliveryFragment> {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Grows with each distinct query that gets a final LAST-priority message; entries are never
     * removed.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override
    protected void inject(CashOnDeliveryFragment target) {
        target.beforePayService = new PaymentServiceImpl(target);
    }

    @Override
    protected void dispatch(final CashOnDeliveryFragment target, final Message event, final OnMessage.Priority priority) {
        final boolean alreadyReceived = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && alreadyReceived) return;
        if (!alreadyReceived && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }

        // Delivery needs FIRST priority and an emitter identical to getTarget(); other messages
        // only affect the set above.
        if (priority== OnMessage.Priority.FIRST && event.getEmitter()==getTarget() && event.getPayload() instanceof com.brasabex.clovia.shop.model.response.BeforePayment) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onBeforePaymentFetched((com.brasabex.clovia.shop.model.response.BeforePayment) event.getPayload());
            }});
        }

    }

}
