/*
 * Gives UserCouponFragment its order service and routes asynchronous service messages to the
 * fragment's handler methods. inject assigns a new OrderServiceImpl built around the fragment.
 * dispatch first filters each Message against the queries already answered, then posts the handler
 * matching the payload type to the main thread. The set of answered queries lives as long as this
 * object and is shared by every dispatch call.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.MyCouponsResponse;
import com.brasabex.clovia.shop.services.OrderServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class UserCouponFragmentInjector extends Injector<UserCouponFragment> {

    /**
     * Bound to the main looper, so every posted handler runs on the UI thread no matter which
     * thread calls dispatch.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Queries whose non-cached response has arrived at LAST priority; entries are only added,
     * never removed.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    protected void inject(UserCouponFragment target) {
        target.orderService = new OrderServiceImpl(target);
    }

    protected void dispatch(final UserCouponFragment target, final Message event, OnMessage.Priority priority) {
        boolean hasAlreadyGivenFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Example: once a non-cached LAST message for query A is recorded, any later cached
        // message for A returns here and never reaches the fragment. A null query never counts as
        // answered, so its cached messages always pass.
        if (event.isCached() && hasAlreadyGivenFinal) return;
        if (!hasAlreadyGivenFinal && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Only FIRST-priority messages whose emitter is the object getTarget() returns are
        // delivered, each to the handler for its payload type.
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
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof MyCouponsResponse) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onUserCouponFetched((MyCouponsResponse) event.getPayload());
                }
            });
        }
    }
}
