/*
 * Injects UserOrderFragment's order service and hands asynchronous service messages to the
 * fragment's callbacks on the main thread. inject stores a new OrderServiceImpl, created with the
 * fragment, in orderService. dispatch discards cached messages for queries that already received a
 * fresh final response, remembers newly answered queries, and posts the callback that matches the
 * payload type. The answered-query set persists across dispatch calls.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.MyOrders;
import com.brasabex.clovia.shop.services.OrderServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class UserOrderFragmentInjector extends Injector<UserOrderFragment> {

    /**
     * Posting through this main-looper handler keeps the fragment's view updates on the UI thread.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Queries already answered by a non-cached LAST-priority message; never emptied while this
     * object lives.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    protected void inject(UserOrderFragment target) {
        target.orderService = new OrderServiceImpl(target);
    }

    protected void dispatch(final UserOrderFragment target, final Message event, OnMessage.Priority priority) {
        boolean hasAlreadyGivenFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Example: after a fresh LAST message for query A, a cached message for A is dropped here,
        // while a cached message for a not-yet-answered query B still goes on. A null query is
        // never treated as answered.
        if (event.isCached() && hasAlreadyGivenFinal) return;
        if (!hasAlreadyGivenFinal && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Each of these branches needs FIRST priority and an emitter identical to getTarget(); a
        // MyOrders payload, for example, goes to onUserOrdersFetched.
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
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof MyOrders) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onUserOrdersFetched((MyOrders) event.getPayload());
                }
            });
        }
    }
}
