/*
 * Supplies ProcessComplete with a PaymentServiceImpl and tracks which queries have received a
 * final response. dispatch applies the same rule as the other activity injectors: cached messages
 * for a query that has already had a fresh LAST-priority response are dropped. It has no handler
 * branches, so no message is ever forwarded to the activity.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.services.PaymentServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class ProcessCompleteInjector extends Injector<ProcessComplete> {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    protected void inject(ProcessComplete target) {
       // Writes the static field, so each injection replaces the service for every ProcessComplete
       // instance.
       target.paymentService = new PaymentServiceImpl(target);
    }

    protected void dispatch(ProcessComplete target, final Message message, OnMessage.Priority priority) {
        boolean alreadyReceivedFinalResponse =
            message.getQuery() != null
         && __receivedFinalResponses.contains(
                message.getQuery());
        // Returning early or falling through has the same effect here, since nothing follows the
        // bookkeeping below.
        if (alreadyReceivedFinalResponse && message.isCached()) return;
        if (!alreadyReceivedFinalResponse && !message.isCached()
         && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(message.getQuery());
    }

}
