/*
 * Runs the forgot-password calls of the superclass on a background executor and gives each outcome
 * to the caller as an asynchronous message instead of a return value. Each public override
 * captures its argument, builds a query string from the method name and that argument, schedules a
 * Runnable on the "__SERIAL_DEFAULT" queue, and returns null at once. The Runnable calls the
 * superclass method, wraps a non-null result in a Message tagged with the query and this
 * instance's emitter, and dispatches it. Failures go through the status-code mapper: the codes it
 * recognises become error messages for the emitter, and everything else reaches the thread's
 * default uncaught-exception handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class ForgotPasswordServiceImpl extends ForgotPasswordService {

	/**
	 * Every dispatched message, whether a result or an error, is tagged with this object so the
	 * receiver can tell whose call produced it. It is fixed for each instance at construction.
	 */
	private final Object emitter;
	private final Handler __handler = new Handler(Looper.getMainLooper());
	/**
	 * Turns a caught Throwable into an int code. The value -1 means no code; 0, 400, 500 and 503
	 * are the codes this class turns into error messages.
	 */
	private final ErrorMapper __errorMapper = new StatusCodeMapper();
	/**
	 * The inherited applicationContext is set from AsyncService.context before the init hooks run,
	 * so those hooks and later network calls can use it. initStatic runs before init, and each
	 * runs only while its flag is still false.
	 */
	public ForgotPasswordServiceImpl(Object emitter) {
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
	 * These flags are static, so all instances of this class share them. Once set to true they
	 * stay true for the life of the process.
	 */
	private static volatile boolean init_called = false;
	private static volatile boolean initStatic_called = false;
	/**
	 * Returns null immediately, and the real result arrives later as a Message. For an argument
	 * "x" the query is "ForgotPasswordService.doForgotPassword(x)".
	 */
	@Override public String doForgotPassword(final String forgotPassword) {
		final String query__ = "ForgotPasswordService.doForgotPassword(" + forgotPassword + ")";
		BackgroundExecutor.execute(new Runnable() {
			@Override public void run() {
				try {
					// Runs on the background thread and calls the superclass body, which does the
					// actual work. Calling this override instead would only schedule another
					// Runnable.
					String msg__ = ForgotPasswordServiceImpl.super.doForgotPassword(forgotPassword);
					// A null result produces no message at all, so the caller receives nothing
					// back.
					if (msg__ == null) return;
					com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(msg__);
					message__.setQuery(query__);
					message__.setEmitter(emitter);
					AsyncService.dispatch(message__);
				} catch (Throwable throwable__) {
					// The codes are tested in turn, and the first match dispatches its error and
					// returns. Error messages carry the emitter but no query.
					int error__ = __errorMapper.mapError(throwable__);
					if (error__!=-1) {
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
					// Reached for -1 and for any code other than the four checked above, for
					// example 404.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable__);
				}
			}
		}, query__, "__SERIAL_DEFAULT");
		return null;
	}
	
	/**
	 * Works the same way as doForgotPassword but with its own query prefix. Testing 503, 400, 0
	 * and 500 in this order gives the same result, because each code maps to exactly one error
	 * type.
	 */
	@Override public String doForgotPasswordAsync(final String forgotPassword) {
		final String query__ = "ForgotPasswordService.doForgotPasswordAsync(" + forgotPassword + ")";
		BackgroundExecutor.execute(new Runnable() {
			@Override public void run() {
				try {
					String msg__ = ForgotPasswordServiceImpl.super.doForgotPasswordAsync(forgotPassword);
					if (msg__ == null) return;
					com.joanzapata.android.asyncservice.api.Message message__ = new com.joanzapata.android.asyncservice.api.Message(msg__);
					message__.setQuery(query__);
					message__.setEmitter(emitter);
					AsyncService.dispatch(message__);
				} catch (Throwable throwable__) {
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
}
