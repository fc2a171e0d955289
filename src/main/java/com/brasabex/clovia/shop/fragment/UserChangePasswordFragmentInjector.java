/*
 * Connects UserChangePasswordFragment to the async service library. inject gives the fragment its
 * EditProfileServiceImpl. dispatch routes each incoming Message to the @OnMessage handler that
 * matches its payload type and posts the call to the main thread. Only FIRST-priority messages
 * whose emitter is the same object as getTarget() are delivered. Cached replies for a query that
 * has already had a final response are dropped.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.services.EditProfileServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class UserChangePasswordFragmentInjector extends Injector<UserChangePasswordFragment> {

    /**
     * Bound to the main looper, so every handler call runs on the UI thread, where the fragment
     * updates its views.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries that have had a non-cached LAST-priority delivery. Cached copies that arrive for
     * them afterwards are ignored.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(final UserChangePasswordFragment target) {
        target.editProfileService = new EditProfileServiceImpl(target);
    }

    @Override
    protected void dispatch(final UserChangePasswordFragment target, final Message event, OnMessage.Priority priority) {
        // Example: a fresh reply for query Q at LAST priority is not yet final, so Q is added to
        // the set. A later cached reply for Q then returns at the next check.
        final boolean isFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && isFinalResponse) return;
        if (!isFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) __receivedFinalResponses.add(event.getQuery());

        // Each block tests the payload type on its own. A String payload is treated as the
        // service's reply text and goes to onSuccess.
        if (priority == OnMessage.Priority.FIRST 
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof String) {
            // Posting, rather than calling directly, moves the handler onto the main thread and
            // runs it after dispatch returns.
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess((String) event.getPayload());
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
        if (priority == OnMessage.Priority.FIRST 
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof UnAuthorizedError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onUnAuthorizedError((UnAuthorizedError) event.getPayload());
                }
            });
        }
    }
}
