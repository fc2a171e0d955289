/*
 * Wires services into a LoginFragment and routes async messages back to it. inject gives the
 * fragment user and notification service instances bound to it. dispatch receives each message
 * with a priority and drops cached repeats of queries that already got a final response. For
 * FIRST-priority messages that the fragment itself emitted, it posts the callback matching the
 * payload type to the main thread.
 */
package com.brasabex.clovia.shop.login;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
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

public final class LoginFragmentInjector extends Injector<LoginFragment> {
  /**
   * Main-thread handler, so every fragment callback runs on the UI thread whatever thread dispatch
   * is called on.
   */
  private final Handler __handler = new Handler(Looper.getMainLooper());
  /**
   * Queries that have already received a final response, meaning LAST priority and not cached;
   * later cached copies of these queries are discarded.
   */
  private final Set<String> __receivedFinalResponses = new HashSet<String>();

  @Override
  protected void inject(final LoginFragment target) {
    target.userService = new UserServiceImpl(target);
    target.notificationService = new NotificationServiceImpl(target);
  }

  @Override
  protected void dispatch(final LoginFragment target, final Message event, final OnMessage.Priority priority) {
    // A null query never counts as a duplicate.
    final boolean isDuplicateFinalResponse = event.getQuery() != null
      && __receivedFinalResponses.contains(event.getQuery());

    // Example: a fresh LAST response for query q records q, and a cached response for q that
    // arrives afterwards returns here without reaching any callback. A non-cached repeat still
    // goes through.
    if (event.isCached() && isDuplicateFinalResponse) {
      return;
    }

    // The duplicate check above runs before this add, so the first final response for a query is
    // never treated as its own duplicate.
    if (!isDuplicateFinalResponse && !event.isCached()
        && priority == OnMessage.Priority.LAST) {
      __receivedFinalResponses.add(event.getQuery());
    }

    // Delivery happens only at FIRST priority and only for messages the fragment itself emitted;
    // the LAST pass only records the query.
    if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof AccessToken) {
      __handler.post(new Runnable() {
        @Override public void run() {
          target.onAccessTokenFetched((AccessToken) event.getPayload());
        };
      });
    }
    if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof NoNetworkError) {
      __handler.post(new Runnable() {
        @Override public void run() {
          target.onNetworkError((NoNetworkError) event.getPayload());
        };
      });
    }
    if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof ServerInternalError) {
      __handler.post(new Runnable() {
        @Override public void run() {
          target.onServerInternalError((ServerInternalError) event.getPayload());
        };
      });
    }
    if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof BadRequestError) {
      __handler.post(new Runnable() {
        @Override public void run() {
          target.onError((BadRequestError) event.getPayload());
        };
      });
    }
    // Any String payload is treated as a notification token.
    if (priority == OnMessage.Priority.FIRST
        && event.getEmitter() == getTarget()
        && event.getPayload() instanceof String) {
      __handler.post(new Runnable() {
        @Override public void run() {
          target.onNotificationToken((String) event.getPayload());
        };
      });
    }
  }
}
