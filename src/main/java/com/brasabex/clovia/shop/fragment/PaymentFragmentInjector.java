/*
 * Connects PaymentFragment to the async service library. inject gives the fragment's static
 * orderService a new OrderServiceImpl bound to that fragment. dispatch receives each Message once
 * per priority and posts the matching handler to the main thread. A handler runs only for
 * FIRST-priority messages emitted by this injector's target whose payload is one of the four
 * handled types. The LAST pass of a fresh reply records its query, so later cached copies of that
 * query are dropped.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.PaymentOptions;
import com.brasabex.clovia.shop.services.OrderServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

/**
 * Generated injector for com.brasabex.clovia.shop.fragment.PaymentFragment.
 * @see com.joanzapata.android.asyncservice.api.internal.Injector
 */
@SuppressWarnings("all")
public final class PaymentFragmentInjector extends Injector<PaymentFragment> {

    /**
     * Posting through the main looper runs every handler on the UI thread, whatever thread
     * dispatch is called from, so the handlers can touch views.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    // Detect duplicates from asynchronous messages
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(final PaymentFragment target) {
        PaymentFragment.orderService =  new OrderServiceImpl(target);
    }

    @Override
    protected void dispatch(final PaymentFragment target, final Message event, final OnMessage.Priority priority) {
        // If this is an async response to a cached value
        // and the final response has already been received
        // then omit this one.
        final boolean __isFinalResponseReceived =
                event.getQuery() != null
                        && __receivedFinalResponses.contains(event.getQuery());
        // A cached copy that arrives after a fresh reply for the same query is discarded. For
        // example, a fresh reply is recorded on its LAST pass, and a late cached copy for that
        // query returns here without reaching the fragment.
        if (event.isCached() && __isFinalResponseReceived) return;

        // Detect whether this is the final response
        boolean isFinalCallbackLeft = !__isFinalResponseReceived // final not yet called
                && !event.isCached();

        // Mark this query as processed on its final, non-cached delivery.
        if (isFinalCallbackLeft && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
        // The same event is dispatched with both priorities; only the FIRST pass calls a handler,
        // the emitter check keeps messages meant for other targets out, and the payload class
        // picks which handler runs.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof PaymentOptions) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onPaymentOptionsFetched((PaymentOptions) event.getPayload());
                }
            });
        }
    }
}
