/*
 * Gives RegisterationFormFragment its services and routes AsyncService messages to its @OnMessage
 * methods. inject() creates userService and notificationService bound to the fragment. dispatch()
 * runs once per message and priority, matches the payload by type and posts the handler call to
 * the main thread. Only FIRST-priority messages emitted by the target reach a handler. A set of
 * queries that have had a final live response makes later cached copies of those queries be
 * dropped.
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

public final class RegisterationFormFragmentInjector extends Injector<RegisterationFormFragment> {

	/**
	 * Queries whose live, LAST-priority response has been dispatched; entries are only added.
	 */
	private final Set<String> __receivedFinalResponses = new HashSet<String>();
	/**
	 * Bound to the main looper, so every fragment handler runs on the UI thread whatever thread
	 * dispatch is called on.
	 */
	private final Handler __handler = new Handler(Looper.getMainLooper());

	@Override protected void inject(final RegisterationFormFragment target) {
		target.userService = new UserServiceImpl(target);
		target.notificationService = new NotificationServiceImpl(target);
	}

	@Override protected void dispatch(final RegisterationFormFragment target, final Message event, OnMessage.Priority priority) {
		
		// Make sure we don't dispatch the same message several times
		boolean finalAlreadyReceived = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
		// A cached copy that arrives after the live final response for the same query is ignored.
		if (event.isCached() && finalAlreadyReceived) {
			return;
		}
		// Only a live LAST-priority message marks its query; for example, a cached reply to query
		// Q is still dispatched until a live LAST reply to Q has arrived.
		if (!finalAlreadyReceived && !event.isCached() && priority == OnMessage.Priority.LAST) {
			__receivedFinalResponses.add(event.getQuery());
		}

		// dispatch com.brasabex.clovia.shop.error.NoNetworkError to onNetworkError
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
			final NoNetworkError p = (NoNetworkError) event.getPayload();
			__handler.post(new Runnable() { @Override public void run() {
				target.onNetworkError(p);
			}});
		}

		// dispatch com.brasabex.clovia.shop.error.ServerInternalError to onServerInternalError
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
			final ServerInternalError p = (ServerInternalError) event.getPayload();
			__handler.post(new Runnable() { @Override public void run() {
				target.onServerInternalError(p);
			}});
		}

		// dispatch com.brasabex.clovia.shop.model.response.AccessToken to onAccessTokenFetched
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AccessToken) {
			final AccessToken p = (AccessToken) event.getPayload();
			__handler.post(new Runnable() { @Override public void run() {
				target.onAccessTokenFetched(p);
			}});
		}

		// dispatch java.lang.String to onNotificationToken
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
			final String p = (String) event.getPayload();
			__handler.post(new Runnable() { @Override public void run() {
				target.onNotificationToken(p);
			}});
		}
	}
}
