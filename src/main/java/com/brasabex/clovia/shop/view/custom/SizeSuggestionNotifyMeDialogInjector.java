/*
 * Connects SizeSuggestionNotifyMeDialog to the async service library. inject creates service
 * implementations bound to the dialog and stores them in its static fields. dispatch routes each
 * incoming Message to the matching @OnMessage handler on the main thread. It also remembers
 * queries that have received a live final reply, so later cached replies to them are dropped.
 */
package com.brasabex.clovia.shop.view.custom;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.services.NotifyMeServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class SizeSuggestionNotifyMeDialogInjector extends Injector<SizeSuggestionNotifyMeDialog> {

   /**
    * Posting to the main looper lets the handlers touch views and show toasts.
    */
   private final Handler __handler = new Handler(Looper.getMainLooper());

   /**
    * Query keys that have already received a non-cached reply at LAST priority; the set only grows
    * for the life of the injector.
    */
   private final Set<String> __receivedFinalResponses = new HashSet<String>();

   @Override
   protected void inject(SizeSuggestionNotifyMeDialog target) {
      SizeSuggestionNotifyMeDialog.sizeService = new SizeServiceImpl(target);
      SizeSuggestionNotifyMeDialog.service = new NotifyMeServiceImpl(target);
   }

   @Override
   protected void dispatch(final SizeSuggestionNotifyMeDialog target, final Message event,
         OnMessage.Priority priority) {
      // A message with a null query is never treated as already answered.
      boolean receivedFinalResponse = event.getQuery() != null
            ? __receivedFinalResponses.contains(event.getQuery())
            : false;
      // A cached reply that arrives after a live one for the same query is ignored, so stale sizes
      // do not overwrite fresh ones.
      if (event.isCached() && receivedFinalResponse) return;
      // The query is recorded only on a non-cached LAST-priority pass; a null query is added to
      // the set as null.
      if (!receivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
         __receivedFinalResponses.add(event.getQuery());
      }
      // Handlers fire only on the FIRST-priority pass and only for messages emitted by this
      // injector's target; each payload type goes to its own handler through the main-thread
      // handler.
      if (priority == OnMessage.Priority.FIRST && 
            event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
         __handler.post(new Runnable() {
            @Override
            public void run() {
               target.onError((BadRequestError) event.getPayload());
            }
         });
      }
      if (priority == OnMessage.Priority.FIRST && 
            event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
         __handler.post(new Runnable() {
            @Override
            public void run() {
               target.onNetworkError((NoNetworkError) event.getPayload());
            }
         });
      }
      if (priority == OnMessage.Priority.FIRST && 
            event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
         __handler.post(new Runnable() {
            @Override
            public void run() {
               target.onServerInternalError((ServerInternalError) event.getPayload());
            }
         });
      }
      if (priority == OnMessage.Priority.FIRST && 
            event.getEmitter() == getTarget() && event.getPayload() instanceof AvailableSize) {
         __handler.post(new Runnable() {
            @Override
            public void run() {
               target.onAvailableSizeFetched((AvailableSize) event.getPayload());
            }
         });
      }
   }
}
