/*
 * Wires FreeGiftDetailActivity to the AsyncService library: it assigns the shared size service and
 * routes size messages to the activity on the main thread, dropping cached copies for queries that
 * already have a final answer.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class FreeGiftDetailActivityInjector extends Injector<FreeGiftDetailActivity> {

    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries that have already had a non-cached LAST-priority delivery, kept for this injector's
     * lifetime.
     */
    private final Set<String> __receivedFinalResponses = new HashSet();

    @Override protected void inject(final FreeGiftDetailActivity target) {
        FreeGiftDetailActivity.sizeService = new SizeServiceImpl(target);
    }

    @Override protected void dispatch(
            final FreeGiftDetailActivity target,
            final Message message,
            OnMessage.Priority priority) {
        boolean alreadyReceivedFinalResponse = message.getQuery() != null && __receivedFinalResponses.contains(message.getQuery());
        // Once a query has a final answer, any later cached message for it is dropped.
        if (message.isCached() && alreadyReceivedFinalResponse) return;
        if (!alreadyReceivedFinalResponse && !message.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(message.getQuery());
        }

        {
            // Only FIRST-priority messages from this activity's own emitter that carry an
            // AvailableSize reach onAvailableSizeFetched, posted to the main looper because that
            // method changes views.
            if (priority == OnMessage.Priority.FIRST && message.getEmitter() == getTarget() &&
                message.getPayload() instanceof AvailableSize) {
                __handler.post(new Runnable() {
                    @Override public void run() {
                        target.onAvailableSizeFetched((AvailableSize) message.getPayload());
                    }
                });
            }
        }
    }
}
