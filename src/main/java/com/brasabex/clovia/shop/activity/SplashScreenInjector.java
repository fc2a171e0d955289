/*
 * Routes async service replies to SplashScreen. inject assigns the static menuServce, and dispatch
 * matches each message's payload type to an @OnMessage method and posts the call on the main
 * looper. It also remembers queries that have had a fresh final reply, so cached copies arriving
 * later are dropped.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.OtherAppResponse;
import com.brasabex.clovia.shop.model.response.CloviaLogoResponse;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.services.MenuServceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class SplashScreenInjector extends Injector<SplashScreen> {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Holds queries that have received a non-cached reply at LAST priority; it is checked before
     * each dispatch to drop cached duplicates.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(SplashScreen target) {
        // Each injection replaces the shared static service with one bound to the given
        // SplashScreen.
        SplashScreen.menuServce = new MenuServceImpl(target);
    }

    @Override
    protected void dispatch(final SplashScreen target,
            final Message event,
            OnMessage.Priority priority) {

        // Computed before the set is updated, so the first fresh LAST reply for a query is not
        // treated as a duplicate of itself. A message with a null query never counts as already
        // sent.
        boolean sentFinalResponse = event.getQuery() != null
                && __receivedFinalResponses.contains(event.getQuery());

        // Final responses treated only OnMessage.Priority.LAST level :
        // Duplicates are ignored.
        if (event.isCached() && sentFinalResponse) return;
        // Example: a query gets a fresh reply at LAST priority and is recorded here. If a cached
        // reply for that query arrives later, the early return above discards it.
        if (!sentFinalResponse && !event.isCached()
                && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Handlers run only at FIRST priority and only for messages emitted by this injector's
        // target. Posting to the main-looper handler keeps each SplashScreen method on the main
        // thread whatever thread dispatch runs on.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof OtherAppResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.MFilterEnable((OtherAppResponse) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof CloviaLogoResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.cloviaLogo((CloviaLogoResponse) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }
        // A Menu payload leads to onMenuFetched, which saves the menu and starts the hand-off to
        // MainActivity.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof Menu) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onMenuFetched((Menu) event.getPayload());
                }
            });
        }
    }
}
