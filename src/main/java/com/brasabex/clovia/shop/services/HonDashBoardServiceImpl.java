/*
 * Runs the three network calls of HonDashBoardService off the calling thread and reports their
 * outcomes as messages instead of return values. Each override builds a query string from the
 * method name and arguments, schedules a Runnable on the "__SERIAL_DEFAULT" queue of
 * BackgroundExecutor, and returns null at once. The Runnable calls the superclass method and
 * dispatches a non-null result tagged with the query and the emitter. On failure it asks
 * StatusCodeMapper for a code. Codes 0, 400, 500 and 503 become the error objects named in the
 * superclass annotations, while -1 and any other code go to the default uncaught-exception
 * handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.model.response.HonDashboard;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class HonDashBoardServiceImpl extends HonDashBoardService {

	/**
	 * Identifies the receiver of this instance's messages. It is attached to every result message
	 * and every error message.
	 */
	private final Object emitter;
	private final Handler __handler = new Handler(Looper.getMainLooper());
	/**
	 * Each instance has its own mapper. mapError returns -1 when the throwable has no status code.
	 */
	private final ErrorMapper __errorMapper = new StatusCodeMapper();
	/**
	 * applicationContext is copied from AsyncService.context first, because the superclass builds
	 * every network service with it. initStatic and init are both empty in HonDashBoardService,
	 * and each runs only while its static flag is false.
	 */
	public HonDashBoardServiceImpl(Object emitter) {
		this.emitter = emitter;
		applicationContext = AsyncService.context;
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
	 * All instances in the process share these flags. After the first constructor sets them, later
	 * instances skip the hooks.
	 */
	private static volatile boolean init_called = false;
	private static volatile boolean initStatic_called = false;
	/**
	 * Returns null to the caller, and the HonDashboard arrives later as a Message. Its query is
	 * "HonDashBoardService.getDashBoardInfoWithCache()", the same for every call.
	 */
	@Override public HonDashboard getDashBoardInfoWithCache() {
		final String query__ = "HonDashBoardService.getDashBoardInfoWithCache()";
		BackgroundExecutor.execute(new Runnable() {
			@Override public void run() {
				try {
					// Runs the superclass network call on the background thread. Calling this
					// override instead would only schedule another Runnable.
					HonDashboard msg__ = HonDashBoardServiceImpl.super.getDashBoardInfoWithCache();
					// A null dashboard sends nothing, so the emitter receives neither data nor an
					// error.
					if (msg__ == null) return;
					com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(msg__);
					message__.setQuery(query__);
					message__.setEmitter(emitter);
					AsyncService.dispatch(message__);
				} catch (Throwable throwable__) {
					// Any Throwable from the try block is caught here, including one thrown by
					// dispatch itself. Codes are compared in order, and the first matching branch
					// sends its error and returns. The error message carries the emitter but no
					// query.
					int error__ = __errorMapper.mapError(throwable__);
					if (error__!=-1) {
						if (error__ == 503) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 400) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.BadRequestError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 0) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.NoNetworkError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 500) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerInternalError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 0) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.NoNetworkError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 500) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerInternalError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 503) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 400) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.BadRequestError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
					}
					// Reached when the mapper returns -1 or a code other than 0, 400, 500 and 503,
					// such as 401. The throwable is passed on with the background thread as its
					// origin.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable__);
				}
			}
		}, query__, "__SERIAL_DEFAULT");
		return null;
	}
	
	/**
	 * The query embeds the HotProduct's toString output between the parentheses. A null product
	 * gives "HonDashBoardService.doNotifyGamePlayedWithCache(null)", and the call is still
	 * scheduled.
	 */
	@Override public HonDashboard doNotifyGamePlayedWithCache(final HotProduct instance) {
		final String query__ = "HonDashBoardService.doNotifyGamePlayedWithCache(" + instance + ")";
		BackgroundExecutor.execute(new Runnable() {
			@Override public void run() {
				try {
					// Runs the superclass notify call and delivers the dashboard it returns in the
					// same way as getDashBoardInfoWithCache.
					HonDashboard msg__ = HonDashBoardServiceImpl.super.doNotifyGamePlayedWithCache(instance);
					if (msg__ == null) return;
					com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(msg__);
					message__.setQuery(query__);
					message__.setEmitter(emitter);
					AsyncService.dispatch(message__);
				} catch (Throwable throwable__) {
					// Uses the same code table as getDashBoardInfoWithCache. 0 sends
					// NoNetworkError, 400 sends BadRequestError, 500 sends ServerInternalError,
					// and 503 sends ServerMaintenanceError.
					int error__ = __errorMapper.mapError(throwable__);
					if (error__!=-1) {
						if (error__ == 503) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 400) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.BadRequestError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 0) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.NoNetworkError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 500) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerInternalError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 0) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.NoNetworkError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 500) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerInternalError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 503) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 400) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.BadRequestError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
					}
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable__);
				}
			}
		}, query__, "__SERIAL_DEFAULT");
		return null;
	}
	
	/**
	 * For DashBoardId 7 the query is "HonDashBoardService.getHoNCouponCache(7)". The id is final,
	 * so the Runnable sees the value it had when the method was called.
	 */
	@Override public HoNCoupon getHoNCouponCache(final int DashBoardId) {
		final String query__ = "HonDashBoardService.getHoNCouponCache(" + DashBoardId + ")";
		BackgroundExecutor.execute(new Runnable() {
			@Override public void run() {
				try {
					HoNCoupon msg__ = HonDashBoardServiceImpl.super.getHoNCouponCache(DashBoardId);
					if (msg__ == null) return;
					com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(msg__);
					message__.setQuery(query__);
					message__.setEmitter(emitter);
					AsyncService.dispatch(message__);
				} catch (Throwable throwable__) {
					// The 400 branch that sends HoNCouponError is tested before any other 400
					// check, so a 400 here always yields HoNCouponError, matching this method's
					// own mapping.
					int error__ = __errorMapper.mapError(throwable__);
					if (error__!=-1) {
						if (error__ == 503) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 400) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.model.response.HoNCouponError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 0) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.NoNetworkError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 500) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerInternalError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 0) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.NoNetworkError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 500) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerInternalError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 503) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
						if (error__ == 400) {
							com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(new com.brasabex.clovia.shop.error.BadRequestError());
							message__.setEmitter(emitter);
							AsyncService.dispatch(message__);
							return;
						}
					}
					// Handles -1 and unlisted codes the same way as the other two methods.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable__);
				}
			}
		}, query__, "__SERIAL_DEFAULT");
		return null;
	}
}
