/*
 * Connects ForgotPassChangeFragment to the async service library. inject gives the fragment new
 * service objects built with it, and dispatch routes each incoming Message to the fragment handler
 * that matches the payload type. Handlers run only for FIRST-priority messages whose emitter is
 * this injector's target. They are posted to the main looper, so they can touch views. dispatch
 * also remembers queries whose final answer has arrived and drops later cached messages for them.
 */
package com.brasabex.clovia.shop.forgotPassword;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.forgotPassword.model.response.ResetPasswordResponse;
import com.brasabex.clovia.shop.services.EditProfileServiceImpl;
import com.brasabex.clovia.shop.services.NotificationServiceImpl;
import com.brasabex.clovia.shop.services.UserServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class ForgotPassChangeFragmentInjector extends Injector<ForgotPassChangeFragment> {
    /**
     * Bound to the main looper; each payload callback is posted through it rather than run on the
     * delivering thread.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries whose non-cached LAST-priority message has been seen; kept across all dispatch
     * calls.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();


    @Override
    protected void inject(ForgotPassChangeFragment target) {
        // Each service is constructed with the fragment itself.
        target.editProfileService = new EditProfileServiceImpl(target);
        target.userService = new UserServiceImpl(target);
        target.notificationService = new NotificationServiceImpl(target);
    }




    @SuppressWarnings("unchecked")
    @Override
    protected void dispatch(final ForgotPassChangeFragment target, final Message event, OnMessage.Priority priority) {
        // Example: once a live LAST message for query q is recorded, a later cached message for q
        // stops here. A message with a null query never counts as answered.
        boolean __receivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && __receivedFinalResponse) return;
        if (!__receivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }


        // A LAST-priority message only updates the set above. Handlers below fire for FIRST
        // priority, an emitter equal to the target, and a payload of the tested type.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ResetPasswordResponse) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onSuccess((ResetPasswordResponse) event.getPayload());
                }
            });
        }


        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }


        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }


        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }


        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof UnAuthorizedError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onUnAuthorizedError((UnAuthorizedError) event.getPayload());
                }
            });
        }


        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onNotificationToken((String) event.getPayload());
                }
            });
        }

    }


}
