/*
 * Gives SearchSuggestionFragment its product service and delivers async-service messages back to
 * it on the UI thread. dispatch first drops cached messages for a query that has already had a
 * final, non-cached LAST-priority message, and records such final messages by query. Then, for
 * FIRST-priority messages whose emitter is this injector's target, it posts each recognised
 * payload type to the matching fragment callback: bad request, no network, server error or product
 * list.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class SearchSuggestionFragmentInjector extends Injector<SearchSuggestionFragment> {

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread whatever thread
     * calls dispatch.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Queries that have had a non-cached LAST-priority message; nothing shown removes entries, so
     * they last as long as this injector.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override protected void inject(SearchSuggestionFragment target) {
        // Writes a static field, so one service instance is shared by every
        // SearchSuggestionFragment, built around the most recently injected target.
        SearchSuggestionFragment.productService = new ProductServiceImpl(target);
    }

    @Override protected void dispatch(final SearchSuggestionFragment target, final Message event, OnMessage.Priority priority) {
        //  - the first method is to dispatch messages if there is (effectively) only one result
        //  - the second is to dispatch messages if this is the final result
        //    in the case where we receive at least two results (e.g. when there is a local and remote response)
        boolean receivedAlreadyResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && receivedAlreadyResponse) {
            return;
        }

        // Example: for query "shirts", a cached message passes through, then a non-cached LAST one
        // records "shirts", and any cached message for "shirts" after that returns early above.
        if (!receivedAlreadyResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }

        // The emitter is compared by reference, so messages sent by other objects reach none of
        // these callbacks.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof Products) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onProductListFetched((Products) event.getPayload());
                }
            });
        }

    }

}
