/*
 * Connects FetchCart to the asyncservice library. inject puts a CartServiceImpl bound to the new
 * FetchCart into FetchCart's static field. dispatch sends each incoming Message to the matching
 * @OnMessage method by payload type. Handlers are posted to a Handler on the main Looper, so
 * FetchCart's toasts and model updates run on the main thread. A set of query keys lets a final
 * non-cached reply stop later cached replies for the same query.
 */
package com.brasabex.clovia.shop.AppInit;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;

public final class FetchCartInjector extends Injector<FetchCart> {
    private final Handler __handler = new Handler(Looper.getMainLooper());

    protected void inject(FetchCart target) {
        FetchCart.cartService = new CartServiceImpl(target);
    }

    /**
     * Holds the queries that have already had a non-cached LAST-priority message. Cached messages
     * for these queries that arrive later are dropped.
     */
    private final java.util.Set<java.lang.String> __receivedFinalResponses = new HashSet<String>();

    /**
     * Filters first, then dispatches. For example, a network reply for query q at LAST priority
     * adds q to the set, and a cached reply for q after that returns early. Handlers run only at
     * FIRST priority and only for messages whose emitter is getTarget(), so each message calls at
     * most one method. A payload of any other type is dropped.
     */
    protected void dispatch(final FetchCart target, final Message event, OnMessage.Priority priority) {
        boolean isAlreadyReceivedFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && isAlreadyReceivedFinal) return;
        if (!isAlreadyReceivedFinal && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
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
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof CartItems) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onOffersFetched((CartItems) event.getPayload());
                }
            });
        }
    }
}
