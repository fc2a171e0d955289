/*
 * Routes async-service messages to ReferAFriendCouponFragment. inject gives the fragment's static
 * bffService a new BffServiceImpl bound to the target. dispatch drops a cached response once a
 * final response for the same query has been seen. It then posts the matching handler to the main
 * thread, but only for FIRST-priority messages whose emitter is the target.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.services.BffServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class ReferAFriendCouponFragmentInjector extends Injector<ReferAFriendCouponFragment> {
    /**
     * Posts to the main looper so the fragment's handlers can touch views whatever thread
     * delivered the message.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries that have already had a non-cached LAST-priority message. Later cached messages for
     * them are dropped.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(final ReferAFriendCouponFragment target) {
        // This replaces the static field shared by all instances, so the service always reports to
        // the most recently injected fragment.
        ReferAFriendCouponFragment.bffService = new BffServiceImpl(target);
    }

    @Override
    protected void dispatch(final ReferAFriendCouponFragment target, final Message event, OnMessage.Priority priority) {
        // For example, once query "q" has had its live final reply, a cached reply for "q"
        // arriving later finds it here and is discarded, so stale cached data cannot overwrite
        // fresh data.
        boolean cachedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && cachedFinalResponse) {
            return; // a final response was already delivered, so the cached one is skipped
        }
        // Only a live message at LAST priority marks its query as final; cached or FIRST-priority
        // messages never do.
        if (!cachedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
        // Each of the four checks picks a handler by payload type. A single message matches at
        // most one of them, since the payload types are checked separately.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError)
            // on UIThread since is onMessage annotated
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread, so the fragment may be detached by then; its
                    // handlers check isAdded first.
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError)
            // on UIThread since is onMessage annotated
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError)
            // on UIThread since is onMessage annotated
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof HoNCoupon)
            // on UIThread since is onMessage annotated
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCouponFetched((HoNCoupon) event.getPayload());
                }
            });
    }
}
