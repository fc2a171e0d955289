/*
 * Gives TrackOrderFragment an OrderServiceImpl bound to it and filters its async-service messages.
 * dispatch only tracks which queries have had a non-cached LAST-priority message and returns early
 * for later cached ones; it invokes no fragment callback.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.services.OrderServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class TrackOrderFragmentInjector extends Injector<TrackOrderFragment> {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Query strings that have had a final non-cached message; nothing shown removes entries.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override protected void inject(TrackOrderFragment target) {
        // An instance field, so each fragment gets its own service, unlike the static field in the
        // search injector.
        target.orderService = new OrderServiceImpl(target);
    }

    @Override protected void dispatch(final TrackOrderFragment target, final Message event, OnMessage.Priority priority) {
        // Cached results are dropped once a final response for the same query has arrived
        boolean receivedAlreadyResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && receivedAlreadyResponse) {
            return;
        }

        if (!receivedAlreadyResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }

    }

}
