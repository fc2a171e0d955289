/*
 * Wraps each OfferTabService call so the caller never blocks. The overriding method hands a
 * Runnable to BackgroundExecutor and returns null at once; the Runnable runs the superclass
 * method. Its result reaches listeners only as a Message posted through AsyncService.dispatch,
 * tagged with a query built from the method name and arguments and with the constructor's emitter.
 * A thrown failure becomes a status code through StatusCodeMapper and is matched against a fixed
 * list of codes. A match posts a new error object, and no match hands the throwable to the
 * thread's default uncaught-exception handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.model.response.NotificationResponse;
import com.brasabex.clovia.shop.model.response.Subscription;
import com.brasabex.clovia.shop.model.response.TabOffers;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Final, so these wrappers cannot be overridden again. One instance serves one emitter for all of
 * its calls.
 */
public final class OfferTabServiceImpl extends OfferTabService{

   /**
    * Set as the emitter on every message this instance posts, success or error. It is stored as
    * given, with no null check.
    */
   private final Object emitter;

   public OfferTabServiceImpl(Object emitter) {
      this.emitter = emitter;
      // Copies the library's static context into the inherited field that every superclass call
      // hands to ServiceGenerator. If AsyncService.context is still null at this point, every
      // later network service is built with null.
      applicationContext = AsyncService.context;
      // The flags are static, so the hooks run once per process, not once per instance: a second
      // instance finds both flags true and skips them. initStatic always runs before init.
      if (!initStatic_called) {
         initStatic_called = true;
         initStatic();
      }
      if (!init_called) {
         init_called = true;
         init();
      }
   }

   /**
    * volatile lets a flag set on one thread be seen by constructors running on other threads.
    */
   private static volatile boolean init_called;
   private static volatile boolean initStatic_called;

   private final Handler __handler = new Handler(Looper.getMainLooper());
   /**
    * One mapper per instance, shared by every Runnable this instance queues. A result of -1 is
    * what the checks below treat as no code.
    */
   private final ErrorMapper __errorMapper = new StatusCodeMapper();

   @Override
   public TabOffers getOffersAsyncWithCache(final long currentTime) {
      // The query is built on the calling thread and captured by the Runnable. With currentTime 42
      // it reads OfferTabService.getOffersAsyncWithCache(42).
      final String __query = "OfferTabService.getOffersAsyncWithCache(" + currentTime + ")";
      // The query is also handed to the executor with the task, along with the serial key that
      // every method in this class passes.
      BackgroundExecutor.execute(new Runnable() {
         @Override
         public void run() {
             try {
               // OfferTabServiceImpl.super reaches the blocking OfferTabService body. Calling
               // getOffersAsyncWithCache without super would re-enter this override and queue yet
               // another task instead of fetching.
               final TabOffers __result = OfferTabServiceImpl.super.getOffersAsyncWithCache(currentTime);
               // A null response ends the task silently: no success or error message is posted, so
               // a listener waiting on this query receives nothing.
               if (__result == null) return;
               final Message<TabOffers> __message = new Message<TabOffers>(__result);
               // Only success messages carry the query; the error messages below get just the
               // emitter.
               __message.setQuery(__query);
               __message.setEmitter(emitter);
               AsyncService.dispatch(__message);
             } catch (final Throwable __throwable) {
               // Any Throwable goes through the mapper, including one thrown while
               // ServiceGenerator builds the network service.
               final int __httpCode = __errorMapper.mapError(__throwable);
               // Codes are tested in order, and the first match posts its error and returns. Here
               // the method's list (503, 400, 0, 500) comes first, then the class list. For
               // example, 400 posts one BadRequestError, while 404 matches nothing and reaches the
               // last line.
               if (__httpCode != -1) {
                 if (__httpCode == 503) {
                     final Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 400) {
                     final Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 0) {
                     final Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 500) {
                     final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 0) {
                     final Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 500) {
                     final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 503) {
                     final Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 400) {
                     final Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
               }
               // An unmatched code, or -1, is never posted as a message. The throwable goes to the
               // process-wide default uncaught-exception handler, with the worker thread as its
               // thread, so what follows depends on whichever handler is installed.
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
             }
         }
      }, __query, "__SERIAL_DEFAULT");
      // Always null: the real TabOffers arrives later as a Message, so callers must not use this
      // return value.
      return null;
   }

   @Override
   public TabOffers getOffersAsync(final long currentTime) {
      // Same flow as getOffersAsyncWithCache against the same endpoint. Only the query text
      // differs, so listeners can tell the two results apart by query.
      final String __query = "OfferTabService.getOffersAsync(" + currentTime + ")";
      BackgroundExecutor.execute(new Runnable() {
         @Override
         public void run() {
             try {
               final TabOffers __result = OfferTabServiceImpl.super.getOffersAsync(currentTime);
               if (__result == null) return;
               final Message<TabOffers> __message = new Message<TabOffers>(__result);
               __message.setQuery(__query);
               __message.setEmitter(emitter);
               AsyncService.dispatch(__message);
             } catch (final Throwable __throwable) {
               // The order here is 503 from the method's list, then the class list 0, 500, 503,
               // 400. A 400 is still mapped, through the class list.
               final int __httpCode = __errorMapper.mapError(__throwable);
               if (__httpCode != -1) {
                 if (__httpCode == 503) {
                     final Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 0) {
                     final Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 500) {
                     final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 503) {
                     final Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 400) {
                     final Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
               }
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
             }
         }
      }, __query, "__SERIAL_DEFAULT");
      return null;
   }

   @Override
   public HomeNotification getNotificationHome() {
      // With no arguments the query is a fixed literal, used on the success message and for the
      // executor, so every call of this method carries the same query.
      BackgroundExecutor.execute(new Runnable() {
        @Override
        public void run() {
           try {
             final HomeNotification __result = OfferTabServiceImpl.super.getNotificationHome();
             if (__result == null) return;
             final Message<HomeNotification> __message = new Message<HomeNotification>(__result);
             __message.setQuery("OfferTabService.getNotificationHome()");
             __message.setEmitter(emitter);
             AsyncService.dispatch(__message);
           } catch (final Throwable __throwable) {
             final int __httpCode = __errorMapper.mapError(__throwable);
             if (__httpCode != -1) {
               // This method has no list of its own, so only the class-wide codes are checked, in
               // the order 0, 500, 503, 400. A 404 falls to the uncaught handler.
               if (__httpCode == 0) {
                   final Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                   __message.setEmitter(emitter);
                   AsyncService.dispatch(__message);
                   return;
               }
               if (__httpCode == 500) {
                   final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                   __message.setEmitter(emitter);
                   AsyncService.dispatch(__message);
                   return;
               }
               if (__httpCode == 503) {
                   final Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                   __message.setEmitter(emitter);
                   AsyncService.dispatch(__message);
                   return;
               }
               if (__httpCode == 400) {
                   final Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                   __message.setEmitter(emitter);
                   AsyncService.dispatch(__message);
                   return;
               }
             }
             Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
           }
        }
      }, "OfferTabService.getNotificationHome()", "__SERIAL_DEFAULT");
      return null;
   }

   @Override
   public NotificationResponse getNotification(final int limit,final int offset) {
      // With limit 20 and offset 40 the query reads OfferTabService.getNotification(20,40), so
      // each page gets a distinct query.
      final String __query = "OfferTabService.getNotification(" + limit + "," + offset + ")";
      BackgroundExecutor.execute(new Runnable() {
         @Override
         public void run() {
             try {
               // limit and offset are declared final so the anonymous Runnable can capture them.
               final NotificationResponse __result = OfferTabServiceImpl.super.getNotification(limit,offset);
               if (__result == null) return;
               final Message<NotificationResponse> __message = new Message<NotificationResponse>(__result);
               __message.setQuery(__query);
               __message.setEmitter(emitter);
               AsyncService.dispatch(__message);
             } catch (final Throwable __throwable) {
               final int __httpCode = __errorMapper.mapError(__throwable);
               if (__httpCode != -1) {
                 if (__httpCode == 0) {
                     final Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 500) {
                     final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 503) {
                     final Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 400) {
                     final Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
               }
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
             }
         }
      }, __query, "__SERIAL_DEFAULT");
      // Always null; the NotificationResponse is delivered only through the dispatched Message.
      return null;
   }

   @Override
   public TimerDate getCurrentTime() {
      // Like getNotificationHome, the query is a constant literal because the method takes no
      // arguments.
      BackgroundExecutor.execute(new Runnable() {
         @Override
         public void run() {
            try {
               final TimerDate __result = OfferTabServiceImpl.super.getCurrentTime();
               if (__result == null) return;
               final Message<TimerDate> __message = new Message<TimerDate>(__result);
               __message.setQuery("OfferTabService.getCurrentTime()");
               __message.setEmitter(emitter);
               AsyncService.dispatch(__message);
            } catch (final Throwable __throwable) {
               final int __httpCode = __errorMapper.mapError(__throwable);
               if (__httpCode != -1) {
                  // The method's list (400, 0, 500, 404) is tried before the class list. So 404
                  // posts ServerInternalError here, and 503 is reached only through the class
                  // list.
                  if (__httpCode == 400) {
                     final Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                  }
                  if (__httpCode == 0) {
                     final Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                  }
                  if (__httpCode == 500) {
                     final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                  }
                  if (__httpCode == 404) {
                     final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                  }
                  if (__httpCode == 0) {
                     final Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                  }
                  if (__httpCode == 500) {
                     final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                  }
                  if (__httpCode == 503) {
                     final Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                  }
                  if (__httpCode == 400) {
                     final Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                  }
               }
               // Reached for any code outside 0, 400, 404, 500 and 503, and for -1.
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
            }
         }
      }, "OfferTabService.getCurrentTime()", "__SERIAL_DEFAULT");
      // Always null; the TimerDate arrives only as a dispatched Message.
      return null;
   }

   @Override
   public Subscription sendSubscription(final String emailId) {
      // The email text is concatenated into the query verbatim, so it appears in the success
      // message's query and in the string given to the executor. A null emailId yields the text
      // null.
      final String __query = "OfferTabService.sendSubscription(" + emailId + ")";
      BackgroundExecutor.execute(new Runnable() {
         @Override
         public void run() {
             try {
               // Through super, so the subscription request runs on the worker thread, not the
               // caller's.
               final Subscription __result = OfferTabServiceImpl.super.sendSubscription(emailId);
               if (__result == null) return;
               final Message<Subscription> __message = new Message<Subscription>(__result);
               __message.setQuery(__query);
               __message.setEmitter(emitter);
               AsyncService.dispatch(__message);
             } catch (final Throwable __throwable) {
               final int __httpCode = __errorMapper.mapError(__throwable);
               if (__httpCode != -1) {
                 // Class-wide codes only, in the order 0, 500, 503, 400.
                 if (__httpCode == 0) {
                     final Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 500) {
                     final Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 503) {
                     final Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
                 if (__httpCode == 400) {
                     final Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                     __message.setEmitter(emitter);
                     AsyncService.dispatch(__message);
                     return;
                 }
               }
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
             }
         }
      }, __query, "__SERIAL_DEFAULT");
      // Always null; the Subscription result comes only through a dispatched Message.
      return null;
   }
}
