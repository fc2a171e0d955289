/*
 * Routes asynchronous cart service responses to a SizeDialog and creates the cart service it uses.
 * inject stores a new CartServiceImpl, built with the target, in SizeDialog's static cartService
 * field, so every SizeDialog shares it and each injection replaces the one before. dispatch drops
 * cached repeats of queries that already had a fresh LAST-priority response, then posts errors or
 * fetched CartItems to the dialog's callbacks on the main thread. The set of answered queries is
 * kept per injector, so repeat filtering only works within one instance.
 */
package com.brasabex.clovia.shop.view.custom;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class SizeDialogInjector extends Injector<SizeDialog> {

  /**
   * Posting through a main-looper handler keeps all SizeDialog callbacks on the UI thread.
   */
  private final Handler __handler = new Handler(Looper.getMainLooper());
  private final Set<String> __receivedFinalResponses = new HashSet<String>();

  @Override
  protected void inject(final SizeDialog target) {
      // Static assignment: the last injected dialog becomes the one the shared service is built
      // with.
      SizeDialog.cartService = new CartServiceImpl(target);
  }

  @Override
  protected void dispatch(final SizeDialog target, final Message event,
      OnMessage.Priority priority) {
    boolean isFinal =
        event.getQuery() != null ? __receivedFinalResponses.contains(event.getQuery()) : false;
    // A cached response for a query that already had a fresh LAST-priority response is skipped
    // entirely.
    if (event.isCached() && isFinal) {
      return;
    }
    // The first fresh LAST-priority event for a query marks it; a null query is stored as null in
    // the set.
    if (!isFinal && !event.isCached() && priority == OnMessage.Priority.LAST) {
      __receivedFinalResponses.add(event.getQuery());
    }

    // Only FIRST-priority events emitted by the object getTarget() returns are delivered, and the
    // payload's runtime type decides which single callback runs.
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

    // A CartItems payload is the successful result and goes to onOffersFetched.
    if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof CartItems) {
      __handler.post(new Runnable() {
        @Override public void run() {
          target.onOffersFetched((CartItems) event.getPayload());
        }
      });
    }
  }
}
