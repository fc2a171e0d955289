/*
 * Delivers async-service messages to RateThisProductFragment's @OnMessage methods. inject gives
 * the fragment a RatingReviewServiceImpl built with the fragment itself. dispatch first drops
 * cached messages for queries that already have a final answer. For FIRST-priority messages sent
 * by this target, it then matches the payload type and posts the matching handler call to the main
 * thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.RatingResponse;
import com.brasabex.clovia.shop.services.RatingReviewServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class RateThisProductFragmentInjector extends Injector<RateThisProductFragment> {

    /**
     * The handlers change views, so every call is posted to the main looper, whichever thread
     * calls dispatch.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the queries that have already had a non-cached LAST-priority message. A cached message
     * that arrives later for one of these queries is dropped, so an older cached result cannot
     * replace a fresh one.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override
    protected void inject(RateThisProductFragment target) {
        target.service = new RatingReviewServiceImpl(target);
    }

    @Override
    protected void dispatch(final RateThisProductFragment target, final Message event, OnMessage.Priority priority) {
        // A message with a null query is never treated as superseded.
        boolean skipIfCached = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());

        // Skip cached message if final response was already received
        if (event.isCached() && skipIfCached) return;

        // Keep track of final responses to avoid dispatching a cached message later.
        if (!skipIfCached && ! event.isCached() && priority == OnMessage.Priority.LAST) {
            // Non cached LAST message means we received the final response.
            __receivedFinalResponses.add(event.getQuery());
        }


        // Only FIRST-priority passes call handlers, and the LAST pass only updates the set above.
        // The emitter check keeps messages sent by other objects away from this fragment. Each
        // payload type matches one handler.
        if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof RatingResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess((RatingResponse) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof ProductRatingReviewStatus) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductRatingReviewFetched((ProductRatingReviewStatus) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof com.brasabex.clovia.shop.error.BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((com.brasabex.clovia.shop.error.BadRequestError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof com.brasabex.clovia.shop.error.NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((com.brasabex.clovia.shop.error.NoNetworkError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof com.brasabex.clovia.shop.error.ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((com.brasabex.clovia.shop.error.ServerInternalError) event.getPayload());
                }
            });
        }

    }
}
