/*
 * Connects BaseActivity to the asyncservice message bus. inject() gives the activity class its
 * cart service, and dispatch() routes each incoming Message to a handler based on its payload type
 * and priority. Every handler is posted to a main-looper Handler, so the activity methods run on
 * the UI thread whatever thread dispatch() is called on. A set of queries that have already had a
 * final response is kept across calls and decides whether later cached messages are dropped.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.CartCount;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class BaseActivityInjector extends Injector<BaseActivity> {

    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the query keys for which a fresh LAST-priority message has arrived; once a query is in
     * here, cached messages for it are ignored.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(final BaseActivity target) {
        // cartService is a static field, so each injection replaces the service for every
        // BaseActivity, bound to the latest target.
        BaseActivity.cartService = new CartServiceImpl(target);
    }

    @Override
    protected void dispatch(final BaseActivity target, final Message event, OnMessage.Priority priority) {
        // Check whether we should skip this event or not
        boolean receivedFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Example: a fresh LAST message for query q adds q to the set; a later cached message for
        // q then returns early, while a further fresh one is still dispatched. A null query never
        // counts as received.
        if (event.isCached() && receivedFinal) return;
        if (!receivedFinal
                && !event.isCached()
                && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

        // FIRST-priority handlers fire only for messages emitted by this injector's own target, so
        // replies to another emitter are not delivered through these four handlers.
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

        // The LAST-priority failure handlers do not check the emitter, so network and server
        // failures reach the target whoever emitted them.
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
