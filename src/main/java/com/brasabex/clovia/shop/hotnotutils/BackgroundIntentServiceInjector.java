/*
 * Wires BackgroundIntentService into AsyncService. inject builds the three service implementations
 * with the target and stores them in its static fields. dispatch routes each incoming Message by
 * payload type. It first filters responses: after a non-cached LAST-priority message for a query
 * has been seen, later cached messages for that query are dropped. Only FIRST-priority messages
 * whose emitter is the current target are delivered, and each is posted to a main-looper Handler
 * so the target's methods run on the UI thread.
 */
package com.brasabex.clovia.shop.hotnotutils;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.OtherAppResponse;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.model.response.VerifiedUser;
import com.brasabex.clovia.shop.services.HotOrNotServiceImpl;
import com.brasabex.clovia.shop.services.InstallationTimeTrackingServiceImpl;
import com.brasabex.clovia.shop.services.MenuServceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class BackgroundIntentServiceInjector extends Injector<BackgroundIntentService> {

	@Override protected void inject(BackgroundIntentService target) {
	          // The fields are static, so the most recent injection replaces the services for
	          // every instance of the service.
	          target.menuServce = new MenuServceImpl(target);
          target.hotOrNotService = new HotOrNotServiceImpl(target);
          target.installationTimeTrackingService = new InstallationTimeTrackingServiceImpl(target);
	}

	/**
	 * Bound to the main looper so each delivery below runs on the UI thread, not the thread that
	 * called dispatch.
	 */
	private final Handler __handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds the queries whose final, non-cached response has been recorded; it is per injector
	 * instance.
	 */
	private final Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override protected void dispatch(final BackgroundIntentService target, final Message event, OnMessage.Priority priority) {

		// Example: a non-cached LAST message for query "q" adds "q"; a cached "q" arriving
		// afterwards returns early, while a cached "q" arriving before that is still dispatched.
		boolean finalResponseDispatched = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
		if (event.isCached() && finalResponseDispatched) {
			return;
		} else if (!finalResponseDispatched && !event.isCached() && priority == OnMessage.Priority.LAST) {
			__receivedFinalResponses.add(event.getQuery());
		}

		// The emitter check restricts delivery to messages from services created for the current
		// target.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
			__handler.post(new Runnable() { @Override public void run() {
				target.onError((BadRequestError) event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
			__handler.post(new Runnable() { @Override public void run() {
				target.onNetworkError((NoNetworkError) event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
			__handler.post(new Runnable() { @Override public void run() {
				target.onServerInternalError((ServerInternalError) event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof Menu) {
			__handler.post(new Runnable() { @Override public void run() {
				target.onMenuFetched((Menu) event.getPayload());
			}});
		}
		// A String payload matches both this block and the next, so one message runs
		// scoreSaveOnserver and then instalationTimeSaveOnServer, in posting order.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
			__handler.post(new Runnable() { @Override public void run() {
				target.scoreSaveOnserver((String) event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
			__handler.post(new Runnable() { @Override public void run() {
				target.instalationTimeSaveOnServer((String) event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof VerifiedUser) {
			__handler.post(new Runnable() { @Override public void run() {
				target.userVerified((VerifiedUser) event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof OtherAppResponse) {
			__handler.post(new Runnable() { @Override public void run() {
				target.appResponse((OtherAppResponse) event.getPayload());
			}});
		}
	}
}
