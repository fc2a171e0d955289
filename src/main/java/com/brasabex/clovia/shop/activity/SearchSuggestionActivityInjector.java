/*
 * Links SearchSuggestionActivity to the async service library. inject gives the activity its own
 * ProductServiceImpl, and dispatch routes each incoming Message to the matching @OnMessage method,
 * posting the call onto the main thread. A set records the queries that have already had a final
 * reply that was not cached, and later cached replies for those queries are dropped. Handlers run
 * only for FIRST priority messages emitted by getTarget().
 */
package com.brasabex.clovia.shop.activity;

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

@SuppressWarnings("ALL")
public final class SearchSuggestionActivityInjector extends Injector<SearchSuggestionActivity> {

    /**
     * Bound to the main looper, so each handler runs on the UI thread and can change views.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Query keys are only added to this set, so each distinct final query stays recorded for the
     * injector's lifetime.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    protected void inject(SearchSuggestionActivity target) {
        // Gives this target its own service, bound to it.
        target.productService = new ProductServiceImpl(target);
    }

    protected void dispatch(final SearchSuggestionActivity target, final Message message, OnMessage.Priority priority) {
        // Discard cache if any
        // (we have already processed the request)
        boolean alreadyReceivedFinalResponse =
                        message.getQuery() != null && __receivedFinalResponses.contains(message.getQuery());
        // For example, once query Q has had its final reply, a cached reply for Q that arrives
        // later is dropped here.
        if (message.isCached() && alreadyReceivedFinalResponse) {
            return;
        }
        // Saves the query if it's final
        if (!alreadyReceivedFinalResponse && !message.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(message.getQuery());
        }
        final Message event = message;
        // The payload types are tested one by one; the posted call runs later on the main thread
        // and not during this dispatch.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() { public void run() {
                    target.onError((BadRequestError) event.getPayload());
            }});
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() { public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
            }});
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() { public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
            }});
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof Products) {
            __handler.post(new Runnable() { public void run() {
                    target.onProductListFetched((Products) event.getPayload());
            }});
        }
    }
}
