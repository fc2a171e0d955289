/*
 * Routes messages from the async service to CancelOrderDialog handlers on the main thread. inject
 * gives the dialog class a new service bound to the target. dispatch drops cached events whose
 * query already got a final response and records queries whose non-cached final response arrives.
 * For FIRST-priority events emitted by this target, it posts the handler matching the payload type
 * to the main looper. Two checks match BadRequestError, so that payload runs onError and then
 * BadRequestError.
 */
package com.brasabex.clovia.shop.view.custom;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.CancelReason;
import com.brasabex.clovia.shop.services.CancelOrderServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class CancelOrderDialogInjector extends Injector<CancelOrderDialog> {
    /**
     * Bound to the main looper so every handler touches dialog views on the UI thread.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries for which a non-cached LAST-priority response has already been seen.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override
    protected void inject(CancelOrderDialog target) {
        // Writes the static field, so every dialog instance shares the most recently injected
        // service.
        CancelOrderDialog.service = new CancelOrderServiceImpl(target);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void dispatch(final CancelOrderDialog target, final Message event, OnMessage.Priority priority) {
        // A cached copy is skipped once a final response for the same query has been recorded.
        boolean __finalWasAlreadyReceived = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && __finalWasAlreadyReceived)
            // We don't dispatch a cached event if a final one was already received
            return;

        // Records the query when its first non-cached LAST-priority event arrives.
        if (!__finalWasAlreadyReceived && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

        // Only FIRST-priority events emitted by this target reach the handlers; other events only
        // update the bookkeeping above.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter()==getTarget()&& event.getPayload() instanceof BadRequestError)
            __handler.post(new Runnable() {
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        if (priority == OnMessage.Priority.FIRST && event.getEmitter()==getTarget()&& event.getPayload() instanceof NoNetworkError)
            __handler.post(new Runnable() {
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        if (priority == OnMessage.Priority.FIRST && event.getEmitter()==getTarget()&& event.getPayload() instanceof ServerInternalError)
            __handler.post(new Runnable() {
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        if (priority == OnMessage.Priority.FIRST && event.getEmitter()==getTarget()&& event.getPayload() instanceof CancelReason)
            __handler.post(new Runnable() {
                public void run() {
                    target.onCancelReasonFound((CancelReason) event.getPayload());
                }
            });
        // Any String payload, whatever its text, is routed to the success handler.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter()==getTarget()&& event.getPayload() instanceof String)
            __handler.post(new Runnable() {
                public void run() {
                    target.onOrderCancel((String) event.getPayload());
                }
            });
        // Matches the same payload type as the first check, so a bad request posts a second
        // handler after onError.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter()==getTarget()&& event.getPayload() instanceof BadRequestError)
            __handler.post(new Runnable() {
                public void run() {
                    target.BadRequestError((BadRequestError) event.getPayload());
                }
            });
    }
}
