/*
 * Connects FetchWishList to the asyncservice library. inject puts a ProductServiceImpl bound to
 * the new FetchWishList into its static field. dispatch sends incoming messages to the @OnMessage
 * method that matches the payload type, on the main thread through a main-looper Handler. This
 * matters because FetchWishList shows toasts and changes the activity's notification count. A set
 * of answered query keys lets a final reply block later cached replies for the same query.
 */
package com.brasabex.clovia.shop.AppInit;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;

public final class FetchWishListInjector extends Injector<FetchWishList> {
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * The service goes into FetchWishList's static field, so the newest injected instance replaces
     * any earlier one for all callers.
     */
    protected void inject(FetchWishList target) {
        FetchWishList.wishListService = new ProductServiceImpl(target);
    }

    /**
     * Holds the queries that have had a non-cached LAST-priority message; a cached message for one
     * of them that comes later is ignored.
     */
    private final java.util.Set<java.lang.String> __receivedFinalResponses = new HashSet<String>();

    /**
     * Drops the message when it is cached and its query is already in the set. A non-cached
     * LAST-priority message adds its query first. Handlers then run only at FIRST priority and
     * only when the emitter is getTarget(). For example, after a network reply for query q at LAST
     * priority, a cached reply for q never reaches onWishListFetched.
     */
    protected void dispatch(final FetchWishList target, final Message event, OnMessage.Priority priority) {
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
        // Only this success payload reaches onWishListFetched; a payload matching none of the four
        // types is dropped without notice.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof WishListProduct) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onWishListFetched((WishListProduct) event.getPayload());
                }
            });
        }
    }
}
