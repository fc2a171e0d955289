/*
 * Routes async service messages to the handlers of ForgotPasswordDialog on the main thread. inject
 * installs a service implementation bound to the target. dispatch first drops cached replays of
 * queries that already had a final response and records queries whose final response has arrived.
 * For FIRST-priority messages emitted by this injector's target, it then posts the handler that
 * matches the payload type.
 */
package com.brasabex.clovia.shop.view.custom;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.SuccessResponse;
import com.brasabex.clovia.shop.services.ForgotPasswordServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class ForgotPasswordDialogInjector extends Injector<ForgotPasswordDialog> {

    /**
     * The handler is bound to the main looper, so dialog and toast code runs on the UI thread
     * whichever thread calls dispatch.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the query keys for which a non-cached LAST-priority message has already been seen.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override protected void inject(final ForgotPasswordDialog target) {
        // The target is assigned to a static field, so the most recently injected dialog's service
        // replaces any earlier one.
        ForgotPasswordDialog.service = new ForgotPasswordServiceImpl(target);
    }

    @Override protected void dispatch(final ForgotPasswordDialog target,
                                      final Message event,
                                      final OnMessage.Priority priority) {

        // A message counts as final only when its query is non-null and was recorded by an earlier
        // LAST-priority delivery.
        final boolean isFinalResponse =
                (event.getQuery() != null) && __receivedFinalResponses.contains(event.getQuery());

        // A cached message is dropped only if its query already had a final response. Fresh
        // messages and cached messages of unfinished queries pass through.
        if (!(event.isCached() && isFinalResponse)) {
            // A query is recorded on its first non-cached LAST-priority delivery. That call posts
            // nothing, because every handler check below requires FIRST priority.
            if (!isFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
                __receivedFinalResponses.add(event.getQuery());
            }


            // The checks are independent, not else-if. A BadRequestError payload matches this
            // block and the one that calls BadRequestError, so two runnables are queued in that
            // order. The emitter test limits delivery to messages sent by this injector's target.
            if ((priority == OnMessage.Priority.FIRST) && (event.getEmitter() == getTarget()) &&
                    (event.getPayload() instanceof BadRequestError)) {
                __handler.post(new Runnable() {
                    @Override public void run() {
                        target.onError((BadRequestError) event.getPayload());
                    }
                });
            }
            if ((priority == OnMessage.Priority.FIRST) && (event.getEmitter() == getTarget()) &&
                    (event.getPayload() instanceof NoNetworkError)) {
                __handler.post(new Runnable() {
                    @Override public void run() {
                        target.onNetworkError((NoNetworkError) event.getPayload());
                    }
                });
            }
            if ((priority == OnMessage.Priority.FIRST) && (event.getEmitter() == getTarget()) &&
                    (event.getPayload() instanceof ServerInternalError)) {
                __handler.post(new Runnable() {
                    @Override public void run() {
                        target.onServerInternalError((ServerInternalError) event.getPayload());
                    }
                });
            }
            // A String payload is treated as a successful reset reply.
            if ((priority == OnMessage.Priority.FIRST) && (event.getEmitter() == getTarget()) &&
                    (event.getPayload() instanceof String)) {
                __handler.post(new Runnable() {
                    @Override public void run() {
                        target.onForgotPassword((String) event.getPayload());
                    }
                });
            }
            if ((priority == OnMessage.Priority.FIRST) && (event.getEmitter() == getTarget()) &&
                    (event.getPayload() instanceof BadRequestError)) {
                __handler.post(new Runnable() {
                    @Override public void run() {
                        target.BadRequestError((BadRequestError) event.getPayload());
                    }
                });
            }
            // A SuccessResponse payload goes to its own handler, which forwards it to the String
            // success path.
            if ((priority == OnMessage.Priority.FIRST) && (event.getEmitter() == getTarget()) &&
                    (event.getPayload() instanceof SuccessResponse)) {
                __handler.post(new Runnable() {
                    @Override public void run() {
                        target.SuccessResponse((SuccessResponse) event.getPayload());
                    }
                });
            }
        }
    }
}
