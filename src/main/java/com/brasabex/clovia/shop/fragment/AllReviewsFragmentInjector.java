/*
 * Connects an AllReviewsFragment to the async service library. inject puts a
 * RatingReviewServiceImpl, built around the target, into the fragment's service field. dispatch
 * matches each message's payload type to one of the fragment's handlers and posts the call to the
 * main looper. The dispatch rules match AddressListFragmentInjector: cached replies are dropped
 * for queries that already had a final reply, and only FIRST-priority messages emitted by the
 * target are delivered.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.model.response.ProductReviews;
import com.brasabex.clovia.shop.services.RatingReviewServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final
class AllReviewsFragmentInjector extends Injector<AllReviewsFragment> {

    /**
     * Makes handler calls run on the UI thread, which onReviewsFetched needs because it changes
     * views.
     */
    private final Handler __handler;

    /**
     * Records queries that have had a non-cached LAST-priority message. The shown code only adds
     * to it.
     */
    private final Set<String> __receivedFinalResponses;

    {
        __handler = new Handler(Looper.getMainLooper());
        __receivedFinalResponses = new HashSet<String>();
    }

    @Override
    protected void inject( AllReviewsFragment target ) {
        // Unlike the address injector, this sets an instance field, so each fragment gets its own
        // service.
        target.service = new RatingReviewServiceImpl(target);
    }

    @Override
    @SuppressWarnings("all")
    protected void dispatch( final AllReviewsFragment target, final Message event, OnMessage.Priority priority ) {
        // A null query is never treated as already final.
        boolean alreadyReceivedFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && alreadyReceivedFinal)
            return; // Ignore if we already received a *final* message for this query
        // Only a fresh, non-cached, LAST-priority message marks a query as final. After that,
        // cached copies for the same query are ignored.
        if (!alreadyReceivedFinal && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
        // A ProductReviews payload reaches onReviewsFetched as a later main-thread task, not
        // during this call.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ProductReviews) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onReviewsFetched((ProductReviews) event.getPayload());
            }});
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onError((BadRequestError) event.getPayload());
            }});
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onNetworkError((NoNetworkError) event.getPayload());
            }});
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onServerInternalError((ServerInternalError) event.getPayload());
            }});
        }
        // UnAuthorizedError payloads go to a handler that only shows a toast while the fragment is
        // added.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof UnAuthorizedError) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onUnAuthorizedError((UnAuthorizedError) event.getPayload());
            }});
        }
    }

}
