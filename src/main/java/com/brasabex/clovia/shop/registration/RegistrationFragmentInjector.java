/*
 * Connects RegistrationFragment to AsyncService: inject gives it its service instances, and
 * dispatch delivers incoming messages to its @OnMessage methods. dispatch drops cached messages
 * for queries that already had a final answer. Each handler runs only for FIRST-priority messages
 * emitted by the target, chosen by payload type and posted to the main thread.
 */
package com.brasabex.clovia.shop.registration;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AccessToken;
import com.brasabex.clovia.shop.services.NotificationServiceImpl;
import com.brasabex.clovia.shop.services.UserServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * AsyncService generated Injector class handling dispatching
 * </p>
 */
public final class RegistrationFragmentInjector extends Injector<RegistrationFragment> {

    /**
     * Posting through the main looper runs every fragment handler on the UI thread, whatever
     * thread dispatch is called from.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the queries that have already received a final, LAST-priority, non-cached answer.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    /**
     * Replaces the static userService that all RegistrationFragment instances share, and sets the
     * instance's notificationService.
     */
    protected void inject(RegistrationFragment target) {
        RegistrationFragment.userService = new UserServiceImpl(target);
        RegistrationFragment.userService = new UserServiceImpl(target);
        target.notificationService = new NotificationServiceImpl(target);
    }

    protected void dispatch(final RegistrationFragment target, final Message event, final OnMessage.Priority priority) {
        // True only for a non-null query already stored in the final-response set.
        final boolean uniqueResponseReceived = (event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery()));
        if (event.isCached() && uniqueResponseReceived) return;
        // The first non-cached LAST message marks its query as final. For example, after query "q"
        // arrives that way, a later cached "q" returns at the check above.
        if (!uniqueResponseReceived && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

        // Messages with another emitter or priority post nothing. A payload matching no type here
        // is ignored.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError)
            __handler.post(new Runnable() {
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError)
            __handler.post(new Runnable() {
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AccessToken)
            __handler.post(new Runnable() {
                public void run() {
                    target.onAccessTokenFetched((AccessToken) event.getPayload());
                }
            });

        // String payloads go to onNotificationToken, which the fragment gets from its superclass.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String)
            __handler.post(new Runnable() {
                public void run() {
                    target.onNotificationToken((String) event.getPayload());
                }
            });

    }

}
