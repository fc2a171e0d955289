/*
 * Runs three card operations (save, list and delete) off the calling thread and reports each
 * outcome as a message instead of a return value. Each public method queues a Runnable on
 * BackgroundExecutor under the serial key "__SERIAL_DEFAULT", which all three share, and then
 * returns null at once. The Runnable calls the superclass version of the same method. It wraps a
 * non-null result in a Message tagged with the emitter and dispatches it through AsyncService. A
 * thrown error is reduced to a status code by StatusCodeMapper: codes 0, 400, 500 and 503 become
 * typed error messages, and any other code goes to the default uncaught-exception handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.SavedCardData;
import com.brasabex.clovia.shop.model.response.CardHashContainer;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Must be built with the object that receives the dispatched messages; the first construction also
 * runs the init hooks.
 */
public final class SaveCardServiceImpl extends SaveCardService {

	@Override
	public String doSaveCardAsync(final SavedCardData savedCardData) {
		// Built on the calling thread from savedCardData's toString, then set as the success
		// message's query so a receiver can tell which call and argument produced the result.
		final String caller = "SaveCardService.doSaveCardAsync(" + savedCardData + ")";

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The qualified super call is required, because an unqualified call would
					// re-enter this override and queue a new task each time without end.
					String msg = SaveCardServiceImpl.super.doSaveCardAsync(savedCardData);
					// A null result dispatches nothing, so the receiver gets neither a value nor
					// an error for this call.
					if(msg == null)
						return;
					Message _msg = new Message<String>(msg);
					_msg.setQuery(caller);
					_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				} catch (Throwable e) {
					// The mapper reduces any Throwable to an int, and -1 skips both switches.
					int statusCode = __errorMapper.mapError(e);
					if(statusCode != -1) {
					switch (statusCode) {
					// For example, a mapped 503 sends a ServerMaintenanceError message. Error
					// messages carry only the emitter and no query, so a receiver cannot tell
					// which call failed from the message alone.
					case 503:{
						Message _msg = new Message<ServerMaintenanceError>(new ServerMaintenanceError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 400:{
						Message _msg = new Message<BadRequestError>(new BadRequestError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 0:{
						Message _msg = new Message<NoNetworkError>(new NoNetworkError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 500:{
						Message _msg = new Message<ServerInternalError>(new ServerInternalError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}									}
				switch (statusCode) {
				case 0:{
					Message _msg = new Message<NoNetworkError>(new NoNetworkError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 500:{
					Message _msg = new Message<ServerInternalError>(new ServerInternalError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 503:{
					Message _msg = new Message<ServerMaintenanceError>(new ServerMaintenanceError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 400:{
					Message _msg = new Message<BadRequestError>(new BadRequestError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}									}
					}
					// Reached for -1 or for any code outside 0, 400, 500 and 503, such as 404. The
					// failure then goes to the process-wide handler rather than to the emitter.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}, caller, "__SERIAL_DEFAULT");
		// The real result arrives later as a message, so callers always get null from this method.
		return null;
	}

	@Override
	public CardHashContainer  getAllCardAsync() {

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Same flow as the save task, except the query is a fixed string because this
					// call takes no argument.
					CardHashContainer  msg = SaveCardServiceImpl.super.getAllCardAsync();
					if(msg == null)
						return;
					Message _msg = new Message<CardHashContainer>(msg);
					_msg.setQuery("SaveCardService.getAllCardAsync()");
					_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				} catch (Throwable e) {
					int statusCode = __errorMapper.mapError(e);
					if(statusCode != -1) {
					switch (statusCode) {
					case 503:{
						Message _msg = new Message<ServerMaintenanceError>(new ServerMaintenanceError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 400:{
						Message _msg = new Message<BadRequestError>(new BadRequestError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 0:{
						Message _msg = new Message<NoNetworkError>(new NoNetworkError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 500:{
						Message _msg = new Message<ServerInternalError>(new ServerInternalError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}									}
				switch (statusCode) {
				case 0:{
					Message _msg = new Message<NoNetworkError>(new NoNetworkError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 500:{
					Message _msg = new Message<ServerInternalError>(new ServerInternalError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 503:{
					Message _msg = new Message<ServerMaintenanceError>(new ServerMaintenanceError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 400:{
					Message _msg = new Message<BadRequestError>(new BadRequestError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}									}
					}
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}, "SaveCardService.getAllCardAsync()", "__SERIAL_DEFAULT");
		return null;
	}

	@Override
	public String doDeleteCardAsync(final SavedCardData savedCardData) {
		final String caller = "SaveCardService.doDeleteCardAsync(" + savedCardData + ")";

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Same flow as the save task. The query is built from the card passed in, so a
					// receiver can match a delete result to its card.
					String msg = SaveCardServiceImpl.super.doDeleteCardAsync(savedCardData);
					if(msg == null)
						return;
					Message _msg = new Message<String>(msg);
					_msg.setQuery(caller);
					_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				} catch (Throwable e) {
					int statusCode = __errorMapper.mapError(e);
					if(statusCode != -1) {
					switch (statusCode) {
					case 503:{
						Message _msg = new Message<ServerMaintenanceError>(new ServerMaintenanceError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 400:{
						Message _msg = new Message<BadRequestError>(new BadRequestError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 0:{
						Message _msg = new Message<NoNetworkError>(new NoNetworkError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}
					case 500:{
						Message _msg = new Message<ServerInternalError>(new ServerInternalError());				_msg.setEmitter(emitter);
						AsyncService.dispatch(_msg);
						return;
					}									}
				switch (statusCode) {
				case 0:{
					Message _msg = new Message<NoNetworkError>(new NoNetworkError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 500:{
					Message _msg = new Message<ServerInternalError>(new ServerInternalError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 503:{
					Message _msg = new Message<ServerMaintenanceError>(new ServerMaintenanceError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}
				case 400:{
					Message _msg = new Message<BadRequestError>(new BadRequestError());				_msg.setEmitter(emitter);
					AsyncService.dispatch(_msg);
					return;
				}									}
					}
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}, caller, "__SERIAL_DEFAULT");
		return null;
	}

	private final Handler __handler;
	/**
	 * Converts exceptions caught in the background tasks into status codes for the switches.
	 */
	private final ErrorMapper __errorMapper;
	/**
	 * Callback object passed to the constructor; it is set as the emitter on every dispatched
	 * message, success or error.
	 */
	private final Object emitter;
	/**
	 * Both flags are static and shared by every instance, so initStatic and init run during the
	 * first construction and later instances skip them.
	 */
	private static volatile boolean initStatic_called = false;
	private static volatile boolean init_called = false;

	public SaveCardServiceImpl(Object callback) {
		this.__handler = new Handler(Looper.getMainLooper());
		this.__errorMapper = new StatusCodeMapper();
		this.emitter = callback;
		// Copies the library's static context into the inherited field before the init hooks run,
		// so the hooks can already see it.
		this.applicationContext = AsyncService.context;
		if (!initStatic_called) {
			initStatic_called = true;
			initStatic();
		}
		if (!init_called) {
			init_called = true;
		init();
		}
	}

}
