/*
 * Wires a service into the fragment and routes that service's messages back to it. inject builds
 * the service with the fragment and stores it on the fragment. dispatch drops cached replays of
 * queries that already got a fresh final message, records new final queries, and posts each
 * recognised payload to the matching fragment callback on the main thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.services.HotOrNotServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class HotOrNotFragmentInjector extends Injector<HotOrNotFragment> {

    private final Handler  __handler                 = new Handler(Looper.getMainLooper());
    /**
     * Queries that have received a fresh, non-cached message at LAST priority; entries are only
     * ever added, so the set lasts as long as this injector.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override
    protected void inject(HotOrNotFragment t) {

        // The service is constructed with the fragment passed in, and the fragment issues its
        // requests through this field.
        t.hotOrNotService = new HotOrNotServiceImpl(t);
    }

    @Override
    protected void dispatch(final HotOrNotFragment target,
                            final Message event,
                            OnMessage.Priority priority) {
        // Cannot call twice the same method with the same query when cached
        boolean receivedFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Example: a fresh LAST message for query q adds q to the set; a later cached message for
        // q returns here, while a fresh one for q still goes on. A null query never counts as
        // received.
        if (event.isCached() && receivedFinal) return;

        // Save the current query unless the given event is cached
        if (!receivedFinal && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }

        // Only FIRST-priority messages whose emitter is the same object as getTarget() reach a
        // callback; LAST-priority messages only update the set above.
        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof BadRequestError) {
            // Posting to the main-looper handler runs the callback later on the UI thread, not
            // inside dispatch.
            __handler.post(new Runnable() {
                public void run() {
                    target.onError(((BadRequestError) event.getPayload()));
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onNetworkError(((NoNetworkError) event.getPayload()));
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onServerInternalError(((ServerInternalError) event.getPayload()));
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof Products) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onProductListFetched(((Products) event.getPayload()));
                }
            });
        }
    }
}
