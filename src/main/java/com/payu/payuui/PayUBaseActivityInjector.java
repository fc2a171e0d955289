package com.payu.payuui;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.CardDetailInfo;
import com.brasabex.clovia.shop.services.CardDetailServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

/**
 * Injects the static card detail service into PayUBaseActivity and sends its messages to the
 * matching activity callbacks.
 */
public final class PayUBaseActivityInjector extends Injector {

    @Override
    protected void dispatch(final Object target, Message message, OnMessage.Priority priority) {
        dispatchMessage((PayUBaseActivity) target, message, priority);
    }

    @Override
    protected void inject(final Object target) {
        createCardDetailService((PayUBaseActivity) target);
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread dispatches.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Queries whose final response, non-cached at LAST priority, has arrived. Later cached copies
     * of them are dropped. Entries are never removed.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    protected void createCardDetailService(PayUBaseActivity target) {
        // The field is static, so each injection replaces the service of any earlier activity.
        PayUBaseActivity.cardDetailService = new CardDetailServiceImpl(target);
    }

    /**
     * Only FIRST-priority messages whose emitter is this target reach a callback. Each payload
     * type maps to one handler, and any other payload is ignored.
     */
    protected void dispatchMessage(final PayUBaseActivity activity, final Message message, OnMessage.Priority priority) {

        // A null query never counts as handled, so cached messages without one always pass.
        boolean handledMessage = message.getQuery() != null && __receivedFinalResponses.contains(message.getQuery());
        if (message.isCached() && handledMessage)
            return; // We have already received the final response for this
        // message, skip others coming from cache.
        if (!handledMessage && !message.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(message.getQuery()); // Remember that we
        // have received
        // final response
        // for this
        // message

        if (priority == OnMessage.Priority.FIRST && message.getEmitter() == getTarget()
                && message.getPayload() instanceof ServerInternalError) {
            // Warning, this is going to be executed on a Looper, not on a new
            // Thread
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onServerInternalError((ServerInternalError) message.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && message.getEmitter() == getTarget()
                && message.getPayload() instanceof BadRequestError) {
            // Warning, this is going to be executed on a Looper, not on a new
            // Thread
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onError((BadRequestError) message.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && message.getEmitter() == getTarget()
                && message.getPayload() instanceof NoNetworkError) {
            // Warning, this is going to be executed on a Looper, not on a new
            // Thread
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onNetworkError((NoNetworkError) message.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && message.getEmitter() == getTarget()
                && message.getPayload() instanceof CardDetailInfo) {
            // Warning, this is going to be executed on a Looper, not on a new
            // Thread
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onCardDetailFound((CardDetailInfo) message.getPayload());
                }
            });
        }
    }
}
