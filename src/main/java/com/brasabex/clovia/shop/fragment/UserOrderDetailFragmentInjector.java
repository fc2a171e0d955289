/*
 * Supplies UserOrderDetailFragment with an order service and forwards asynchronous service
 * messages to the fragment's callbacks. inject sets the fragment's orderService to an
 * OrderServiceImpl that wraps the fragment. dispatch drops stale cached messages, records queries
 * that got a fresh final answer, and posts the callback chosen by payload type to the main thread.
 * The record of answered queries is kept across calls for the life of this object.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.TrackOrder;
import com.brasabex.clovia.shop.services.OrderServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class UserOrderDetailFragmentInjector extends Injector<UserOrderDetailFragment> {

    /**
     * Main-looper handler: the fragment callbacks run on the UI thread, where they may touch
     * views.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Grows by one query for each non-cached LAST-priority message not seen before, and is never
     * cleared.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    protected void inject(UserOrderDetailFragment target) {
        target.orderService = new OrderServiceImpl(target);
    }

    protected void dispatch(final UserOrderDetailFragment target, final Message event, OnMessage.Priority priority) {
        boolean hasAlreadyGivenFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // A cached copy is skipped when a fresh final response for the same query has already been
        // recorded. With a null query, hasAlreadyGivenFinal is false, so the message always
        // continues.
        if (event.isCached() && hasAlreadyGivenFinal) return;
        if (!hasAlreadyGivenFinal && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Delivery needs FIRST priority and an emitter identical to getTarget(). For example, a
        // TrackOrder payload reaches onTrackOrderFetched, and each error type reaches its own
        // handler.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof TrackOrder) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onTrackOrderFetched((TrackOrder) event.getPayload());
                }
            });
        }
    }
}
