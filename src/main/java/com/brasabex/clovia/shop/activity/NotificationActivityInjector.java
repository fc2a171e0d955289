/*
 * Connects NotificationActivity to the async service library. inject creates the services, and
 * dispatch sends each message to the activity's handlers based on payload type and priority,
 * posting every call to the main looper so the handlers can update views. A cached message is
 * dropped when its query has already received a final answer, meaning a non-cached message with
 * LAST priority. FIRST-priority handlers run only for messages emitted by this target, while
 * LAST-priority failure handlers run for messages from any emitter.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.CartCount;
import com.brasabex.clovia.shop.model.response.NotificationResponse;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.OfferTabServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class NotificationActivityInjector extends Injector<NotificationActivity> {

    /**
     * Handler bound to the main looper, so every posted handler runs on the UI thread whatever
     * thread dispatch is called on.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries that have already had a final response; entries are added but never removed in this
     * class.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(NotificationActivity target) {
        // cartService is BaseActivity's static field, shared with every other screen.
        target.service = new OfferTabServiceImpl(target);
        NotificationActivity.cartService = new CartServiceImpl(target);
    }

    @Override
    protected void dispatch(final NotificationActivity target, final Message event, OnMessage.Priority priority) {
        final boolean __hasBeenProcessedInFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Example: a query answered with a non-cached LAST message is recorded, so a cached copy
        // arriving later for the same query returns here with no handler called.
        final boolean __isCachedOnce = event.isCached() && __hasBeenProcessedInFinalResponse;
        if (__isCachedOnce) return;
        // Only a non-cached LAST-priority message marks its query as finally answered.
        final boolean __isNewFinalResponse = !__hasBeenProcessedInFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST;
        if (__isNewFinalResponse) {
            __receivedFinalResponses.add(event.getQuery());
        }

        // Each FIRST-priority check also requires the message's emitter to be this injector's
        // target, so replies to other screens' requests are ignored.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NotificationResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNotificationFetched((NotificationResponse) event.getPayload());
                }
            });
        }

        // NotificationActivity itself declares no onCartCountFetched, onError, onNetworkFailure or
        // onServerFailure, so these calls reach methods it inherits.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof CartCount) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCartCountFetched((CartCount) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }

        // No emitter check here, so LAST-priority network and server failures reach the activity
        // whoever sent them.
        if (priority == OnMessage.Priority.LAST && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkFailure((NoNetworkError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.LAST && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerFailure((ServerInternalError) event.getPayload());
                }
            });
        }

    }
}
