/*
 * Runs each rating, review and delivery-estimate call of the parent RatingReviewService on a
 * background executor, and reports the outcome as a message instead of a return value. Every
 * public method builds a call id from its name and argument, queues a Runnable with the serial key
 * "__SERIAL_DEFAULT", and returns null at once. The Runnable calls the inherited blocking version
 * through super, then dispatches either the result tagged with the call id or an error object;
 * both carry the emitter given to the constructor. A shared StatusCodeMapper turns a thrown
 * Throwable into a status code, and that code picks the error class; unmapped failures go to the
 * default uncaught exception handler. The constructor must run before any call, because it sets
 * applicationContext and runs the parent's one-time init hooks.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.AppSpecificCouponError;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.OutofStockError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.SaveRating;
import com.brasabex.clovia.shop.model.request.SaveReview;
import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.ProductReviews;
import com.brasabex.clovia.shop.model.response.RatingResponse;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Final subclass that replaces each public call of RatingReviewService with a fire-and-forget
 * wrapper, so callers must listen for dispatched messages rather than use the null each override
 * returns.
 */
public final class RatingReviewServiceImpl extends RatingReviewService {
    /**
     * Recorded as the sender of every dispatched message, success or error; each queued Runnable
     * captures it, so it stays referenced until those calls finish.
     */
    private final Object emitter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Turns a caught Throwable into an int status; -1 means no mapping, and any other value is
     * checked against the fixed list of codes in each catch block.
     */
    private final ErrorMapper errorMapper = new StatusCodeMapper();
    /**
     * Static, so init() runs for the first instance created in the process, not once per instance;
     * volatile makes the set flag visible to other threads.
     */
    private static volatile boolean initCalled;
    /**
     * Same once-per-process guard for initStatic(), which the constructor runs before init().
     */
    private static volatile boolean initStaticCalled;

    /**
     * Binds this wrapper to one emitter for its whole life, so a listener that needs its own
     * sender tag needs its own instance.
     */
    public RatingReviewServiceImpl(final Object emitter) {
        this.emitter = emitter;
        // Copies AsyncService.context, so that static must be set before the first instance is
        // built; the inherited blocking calls read applicationContext when they later run on the
        // background thread.
        applicationContext = AsyncService.context;

        // Order matters: initStatic() runs first, then init(). Each flag is set before its hook
        // runs, so a hook that throws is not retried on the next construction.
        if (!initStaticCalled) {
            initStaticCalled = true;
            initStatic();
        }
        if (!initCalled) {
            initCalled = true;
            init();
        }
    }

    /**
     * Queues a status lookup for the sku and returns right away; the real
     * ProductRatingReviewStatus reaches the emitter's listeners as a Message.
     */
    @Override
    public ProductRatingReviewStatus getProductRatingReviewServiceAsync(final String sku) {
        // Names the method and embeds the argument's string form; for example, sku "X1" gives
        // "RatingReviewService.getProductRatingReviewServiceAsync(X1)". It labels the queued task
        // and, on success, becomes the message query so receivers can match replies to requests; a
        // null sku becomes the text "null".
        final String callId = "RatingReviewService.getProductRatingReviewServiceAsync(" + sku + ")";
        // All six overrides pass the same serial key, "__SERIAL_DEFAULT", together with their call
        // id.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // The super. prefix reaches the parent's blocking implementation; calling the
                    // overridden name here would re-enter this wrapper and queue again instead of
                    // doing the work.
                    ProductRatingReviewStatus result = RatingReviewServiceImpl.super.getProductRatingReviewServiceAsync(sku);
                    // A null result dispatches nothing, so a listener waiting on this call id gets
                    // no reply at all.
                    if (result == null) return;
                    Message message = new Message(result);
                    // Only success messages carry the query; the error messages below set just the
                    // emitter, so receivers tell errors apart by type, not by call id.
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    // Every Throwable, Errors included, lands here, and the mapper decides whether
                    // it becomes a status code.
                    int statusCode = errorMapper.mapError(e);
                    // When the mapper returns -1, all the code checks are skipped and control
                    // falls straight to the default uncaught exception handler.
                    if (statusCode != -1) {
                        // Each matched code dispatches one error object and returns, so only the
                        // first matching check runs; for example, a mapped 503 sends a
                        // ServerMaintenanceError and stops.
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        // A mapped 400 sends BadRequestError here, because this check is reached
                        // before any later one for the same code.
                        if (statusCode == 400) {
                            Message message = new Message(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        // Status 0 sends NoNetworkError, and 500 just below sends
                        // ServerInternalError; these are new objects carrying nothing from the
                        // Throwable, so the cause is not passed to the listener.
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        // 401 sends AppSpecificCouponError and 404 sends OutofStockError. These
                        // fixed types are sent whichever of the six calls failed, so a receiver
                        // must read them in the light of the request it made.
                        if (statusCode == 401) {
                            Message message = new Message(new AppSpecificCouponError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 404) {
                            Message message = new Message(new OutofStockError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Reached for -1 or for any code not listed, such as 403: the Throwable goes
                    // to the process-wide default handler on the executor thread, and no message
                    // is dispatched.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // The work has only been queued at this point; the typed return exists to match the parent
        // signature, and the value always comes back null.
        return null;
    }

    /**
     * Same flow as the sku lookup but keyed by slug; the call id names this method, so listeners
     * can tell slug replies from sku replies by the query prefix.
     */
    @Override
    public ProductRatingReviewStatus getProductRatingReviewSlugServiceAsync(final String slug) {
        // For example, slug "red-bra" yields the query
        // "RatingReviewService.getProductRatingReviewSlugServiceAsync(red-bra)" on a success
        // message.
        final String callId = "RatingReviewService.getProductRatingReviewSlugServiceAsync(" + slug + ")";
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // Runs the parent's blocking slug lookup on the executor thread; the error
                    // handling below matches the sku version code for code.
                    ProductRatingReviewStatus result = RatingReviewServiceImpl.super.getProductRatingReviewSlugServiceAsync(slug);
                    if (result == null) return;
                    Message message = new Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    int statusCode = errorMapper.mapError(e);
                    if (statusCode != -1) {
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 401) {
                            Message message = new Message(new AppSpecificCouponError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 404) {
                            Message message = new Message(new OutofStockError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null to the caller; the status arrives only through the dispatched Message.
        return null;
    }

    /**
     * Queues a review-list fetch for the sku. A non-null ProductReviews is dispatched with a query
     * such as "RatingReviewService.getProductReviewsAsync(X1)" for sku "X1".
     */
    @Override
    public ProductReviews getProductReviewsAsync(final String sku) {
        final String callId = "RatingReviewService.getProductReviewsAsync(" + sku + ")";
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // Runs the parent's fetch off the calling thread; any thrown error goes
                    // through the same status mapping as the other calls.
                    ProductReviews result = RatingReviewServiceImpl.super.getProductReviewsAsync(sku);
                    if (result == null) return;
                    Message message = new Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    int statusCode = errorMapper.mapError(e);
                    if (statusCode != -1) {
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 401) {
                            Message message = new Message(new AppSpecificCouponError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 404) {
                            Message message = new Message(new OutofStockError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null to the caller; listeners receive the ProductReviews under the call id above.
        return null;
    }

    /**
     * Queues saving a rating; the call id uses the instance's toString(), so two requests with the
     * same text produce the same query, and a listener cannot tell their replies apart by query
     * alone.
     */
    @Override
    public RatingResponse saveRatingAsync(final SaveRating instance) {
        final String callId = "RatingReviewService.saveRatingAsync(" + instance + ")";
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // Any exception from the parent's save is handled below and never rethrown,
                    // because the caller has already returned.
                    RatingResponse result = RatingReviewServiceImpl.super.saveRatingAsync(instance);
                    if (result == null) return;
                    Message message = new Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    int statusCode = errorMapper.mapError(e);
                    if (statusCode != -1) {
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 401) {
                            Message message = new Message(new AppSpecificCouponError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 404) {
                            Message message = new Message(new OutofStockError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null to the caller; the RatingResponse, if any, is delivered only by message.
        return null;
    }

    /**
     * Queues saving a review; the parent returns a String, which is dispatched as the message
     * payload tagged with the call id.
     */
    @Override
    public String saveReviewAsync(final SaveReview instance) {
        final String callId = "RatingReviewService.saveReviewAsync(" + instance + ")";
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    String result = RatingReviewServiceImpl.super.saveReviewAsync(instance);
                    // A null String from the parent dispatches nothing, just as a null result does
                    // in the other calls.
                    if (result == null) return;
                    Message message = new Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    int statusCode = errorMapper.mapError(e);
                    if (statusCode != -1) {
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 401) {
                            Message message = new Message(new AppSpecificCouponError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 404) {
                            Message message = new Message(new OutofStockError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null to the caller, even when the save later succeeds.
        return null;
    }

    /**
     * Queues a delivery estimate for the pincode, using the same serial key and error mapping as
     * the rating and review calls.
     */
    @Override
    public String getEstimatedDelivery(final String pincode) {
        // For example, pincode "110001" yields the query
        // "RatingReviewService.getEstimatedDelivery(110001)" on the success message.
        final String callId = "RatingReviewService.getEstimatedDelivery(" + pincode + ")";
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // The parent's String result is sent as is; this wrapper neither parses nor
                    // checks it.
                    String result = RatingReviewServiceImpl.super.getEstimatedDelivery(pincode);
                    if (result == null) return;
                    Message message = new Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    int statusCode = errorMapper.mapError(e);
                    if (statusCode != -1) {
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            Message message = new Message(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            Message message = new Message(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 503) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            Message message = new Message(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 401) {
                            Message message = new Message(new AppSpecificCouponError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 404) {
                            Message message = new Message(new OutofStockError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null again; callers read the estimate from the message whose query equals the call id
        // above.
        return null;
    }
}
