/*
 * Connects the edit-profile fragment to the async service and routes service messages back to the
 * fragment's callbacks on the main thread. inject gives the fragment an EditProfileServiceImpl
 * built around the fragment itself. dispatch first drops cached replays of any query that has
 * already had a final, non-cached LAST-priority delivery. For FIRST-priority messages whose
 * emitter is the object getTarget() returns, it picks the callback by payload type: a String, a
 * UserRequestObject or one of four error types. The chosen callback is posted to the main looper.
 * The set of finished query keys is kept per injector and shared across all dispatch calls.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.services.EditProfileServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class EditProfileInformationFragmentInjector extends Injector<EditProfileInformationFragment> {
    /**
     * Bound to the main looper, so the fragment callbacks run on the UI thread whatever thread
     * dispatch is called on.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the query keys that have already had a non-cached LAST-priority delivery; later cached
     * messages for those keys are ignored.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    protected void inject(final EditProfileInformationFragment target) {
        target.editProfileService = new EditProfileServiceImpl(target);    }

    protected void dispatch(final EditProfileInformationFragment target, final Message event, OnMessage.Priority priority) {
        // A null query is never treated as finished, because the null check short-circuits before
        // the set lookup.
        boolean fromFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && fromFinalResponse) return;
        // Records a query only on its first non-cached LAST delivery. Example: a cached FIRST
        // message for "q" is delivered normally, then a live LAST message adds "q", and after that
        // a cached message for "q" returns at the line above.
        if (!fromFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

		// Only FIRST priority reaches a callback, and LAST messages only update the set above.
		// Each type test runs on its own rather than in an else-if chain.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onSuccess((String) event.getPayload());
                }
            });
        }
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof UserRequestObject) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onProfileInfoFetched((UserRequestObject) event.getPayload());
                }
            });
        }
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof UnAuthorizedError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onUnAuthorizedError((UnAuthorizedError) event.getPayload());
                }
            });
        }    }
}
