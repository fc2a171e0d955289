/*
 * Runs each cart operation of the CartService superclass on a background executor and reports the
 * outcome as a dispatched message, not as a return value. Every override builds a query string
 * from its method name and arguments, submits a Runnable that calls the superclass version through
 * CartServiceImpl.super, and returns null at once. On success a non-null result is wrapped in a
 * Message carrying that query and this instance's emitter and passed to AsyncService.dispatch; a
 * null result sends nothing. On failure the StatusCodeMapper turns the throwable into a code: 0,
 * 400, 404, 500 and 503 become one of three error messages, and any other code goes to the default
 * uncaught-exception handler. The constructor must run first, since it stores the emitter and
 * mapper every task reads and calls the superclass's init hooks behind static flags.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.PaidGift;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.ApplyCoupon;
import com.brasabex.clovia.shop.model.request.Donation;
import com.brasabex.clovia.shop.model.request.LogoutRequest;
import com.brasabex.clovia.shop.model.request.UpdateCartItem;
import com.brasabex.clovia.shop.model.request.UpdateQuantityRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.CartCount;
import com.brasabex.clovia.shop.model.response.CartData;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.DiscountOfferResponse;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Each override hands back null to its caller. The superclass result reaches listeners only
 * through AsyncService.dispatch, tagged with this instance's emitter and, on success, with a query
 * string naming the call and its arguments.
 */
public final class CartServiceImpl extends CartService {

    /**
     * Static, so it is shared by every instance in the process. Once it is true, later
     * constructors skip initStatic. Being volatile, a value written by one thread is visible to
     * constructors running on other threads.
     */
    private static volatile boolean initStaticCalled = false;

    /**
     * Also static, so the instance-level init hook is reached through the first instance
     * constructed. Instances constructed after this flag is written see it true and do not call
     * init again.
     */
    private static volatile boolean initCalled = false;

    private final Handler handler;

    /**
     * Turns a caught throwable into an int code that each catch block compares against 0, 400,
     * 404, 500 and 503. A code of -1, or any code outside those five, sends the throwable to the
     * default uncaught-exception handler instead of producing a message.
     */
    private final ErrorMapper errorMapper;

    /**
     * Stored exactly as given, including null, and copied onto every success and error message
     * this instance dispatches. No code in this class reads it beyond passing it along.
     */
    private final Object emitter;

    /**
     * Must finish before any override is invoked, because every background task reads the emitter
     * and errorMapper fields it assigns.
     */
    public CartServiceImpl(Object emitter) {
        // Bound to the main thread's looper no matter which thread runs the constructor.
        handler = new Handler(Looper.getMainLooper());
        errorMapper = new StatusCodeMapper();
        this.emitter = emitter;
        // applicationContext is inherited from CartService. It receives whatever
        // AsyncService.context holds when this constructor runs, so AsyncService's context has to
        // be set before the first instance is built.
        applicationContext = AsyncService.context;
        // The flag is set before the call, so a constructor reached again from inside initStatic
        // finds it true and does not recurse into initStatic. initStatic is always reached before
        // init on the first construction.
        if (!initStaticCalled) {
            initStaticCalled = true;
            initStatic();
        }
        // Same guard for the instance hook: the flag goes true first, so a nested construction
        // triggered by init skips it.
        if (!initCalled) {
            initCalled = true;
            init();
        }
    }

    /**
     * Runs the superclass's list update off the calling thread and returns null immediately. If
     * the superclass produces a non-null CartItems, it arrives later as a message whose query is
     * the callId built below.
     */
    @Override
    public CartItems updateCartListAsyncWithCache(final CartItems cartItems) {
        // The query embeds the argument's toString, so a null list gives
        // "CartService.updateCartListAsyncWithCache(null)". Two calls whose lists print the same
        // text share one query.
        final String callId = "CartService.updateCartListAsyncWithCache(" + cartItems + ")";
        // The Runnable captures the final parameter, the callId and, through the enclosing
        // instance, the emitter and errorMapper. The executor gets the callId as task id and the
        // serial key "__SERIAL_DEFAULT", which every method in this class passes.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The super qualifier is required. A plain call would reach this override
                    // again, queue another task and return null, so the real work would never
                    // happen.
                    CartItems __result = CartServiceImpl.super.updateCartListAsyncWithCache(cartItems);
                    // A null result ends the task silently: neither a success nor an error message
                    // is sent, so a listener waiting on this query receives nothing.
                    if(__result==null) return;
                    // The message carries the result, the query that lets listeners tell which
                    // call it answers, and the emitter. Dispatch is called from the background
                    // thread.
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 skips every branch below and falls through to the default handler. So
                    // does any code other than the five tested, for example 401.
                    if (ret != -1) {
                        // 0 is the only code that yields NoNetworkError. Error messages set only
                        // the emitter and never the query, so they cannot be matched to a
                        // particular call by query.
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        // Each branch returns right after dispatching, so a mapped error never
                        // also reaches the uncaught-exception handler.
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        // 503 produces ServerMaintenanceError.
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        // 400 produces the same ServerMaintenanceError type as 503, and 404 below
                        // produces the same ServerInternalError type as 500. A listener sees only
                        // the message type, so it cannot tell either pair apart.
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Reached for -1 and for every unlisted code. The throwable goes to the
                    // process-wide default handler together with the executor thread; the caller
                    // has already received null and learns nothing from this path.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // The declared CartItems is never filled here. The real value travels only in the
        // dispatched message.
        return null;
    }

    /**
     * The no-argument overload follows the same flow as the list-taking one above, but its query
     * is a fixed literal. Every call of it therefore shares one query and one executor id.
     */
    @Override
    public CartItems updateCartListAsyncWithCache() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the superclass's no-argument variant, which is separate from the
                    // overload that takes a list.
                    CartItems __result = CartServiceImpl.super.updateCartListAsyncWithCache();
                    // A null result from the superclass dispatches nothing.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    // The literal appears twice, here and as the task id at the end of execute,
                    // whereas the other methods share one callId variable. Changing one literal
                    // without the other makes the message query differ from the task id.
                    message.setQuery("CartService.updateCartListAsyncWithCache()");
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // The ladder matches the one in the list-taking overload: 0, 400, 404, 500 and
                    // 503 are dispatched, everything else falls through.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped failures of the cache refresh go to the default handler, not to the
                    // emitter.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, "CartService.updateCartListAsyncWithCache()", "__SERIAL_DEFAULT");
        // Null, as in every override.
        return null;
    }

    /**
     * Reads the cart count in the background. The count arrives as a CartCount message with query
     * "CartService.getCartItemCount()", and the direct return is always null.
     */
    @Override
    public CartCount getCartItemCount() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No arguments are captured, so the task depends only on superclass state at
                    // the time it runs, not at the time of the call.
                    CartCount __result = CartServiceImpl.super.getCartItemCount();
                    // If the superclass returns null, no count message is ever sent for this
                    // request.
                    if(__result==null) return;
                    Message<CartCount> message = new Message<CartCount>(__result);
                    // A fixed query, so listeners cannot tell one count request from another by
                    // query; each count request sends its own message.
                    message.setQuery("CartService.getCartItemCount()");
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // Mapping is the same for all methods here, since they share one errorMapper
                    // instance.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Any code not tested above, including -1, hands the throwable to the default
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, "CartService.getCartItemCount()", "__SERIAL_DEFAULT");
        // Callers must take the count from the message; this value is always null.
        return null;
    }

    /**
     * Adds an item through the superclass in the background. The AddCartResponse is dispatched,
     * not returned, and it is the only AddCartResponse message type this class sends.
     */
    @Override
    public AddCartResponse addItemToCart(final AddCartItem cartItems) {
        // The query text depends entirely on AddCartItem's toString. A null request gives
        // "CartService.addItemToCart(null)" and is passed unchanged to the superclass.
        final String callId = "CartService.addItemToCart(" + cartItems + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the superclass, including one caused by a null request,
                    // is caught below and mapped like a server error.
                    AddCartResponse __result = CartServiceImpl.super.addItemToCart(cartItems);
                    // A null response means the add produced no message at all.
                    if(__result==null) return;
                    Message<AddCartResponse> message = new Message<AddCartResponse>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 bypasses all branches.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Codes outside 0, 400, 404, 500 and 503 leave the emitter uninformed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null whatever the outcome.
        return null;
    }

    /**
     * Fetches the items of one cart in the background and dispatches them as CartItems.
     */
    @Override
    public CartItems getCartItems(final int cart_id) {
        // The int prints as is with no range check, so getCartItems(42) gives
        // "CartService.getCartItems(42)" and getCartItems(-1) gives
        // "CartService.getCartItems(-1)". Either value is passed straight to the superclass.
        final String callId = "CartService.getCartItems(" + cart_id + ")";
        // Same serial key as every other method, so this fetch shares whatever ordering the
        // executor applies to that key.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // cart_id is final so the Runnable can read it after this method has returned.
                    CartItems __result = CartServiceImpl.super.getCartItems(cart_id);
                    // No message is dispatched for a null result.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // Only these five codes reach the emitter.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmatched codes go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Always null.
        return null;
    }

    /**
     * Fetches a cart with coupon, cppCoupon and freeGiftSize passed through to the superclass
     * unchanged. Any of the three strings may be null; the call is still queued.
     */
    @Override
    public CartItems getCartItemsWithCoupon(final int cart_id, final String coupon, final String cppCoupon, final String freeGiftSize) {
        // Arguments are joined with bare commas and no quoting, so (7, "SAVE10", null, "M") gives
        // "CartService.getCartItemsWithCoupon(7,SAVE10,null,M)". A comma inside a string blurs the
        // boundaries: coupon "a,b" with cppCoupon "c" prints like coupon "a" with cppCoupon "b,c".
        final String callId = "CartService.getCartItemsWithCoupon(" + cart_id + "," + coupon + "," + cppCoupon + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // All four captured values are read only when the task runs.
                    CartItems __result = CartServiceImpl.super.getCartItemsWithCoupon(cart_id, coupon, cppCoupon, freeGiftSize);
                    // Null result: no message.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    // Listeners match this result by the full query text, so the argument order in
                    // callId must match what they expect.
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 falls straight through to the handler.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Failures with unlisted codes are not reported to the emitter.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Always null.
        return null;
    }

    /**
     * Updates one cart item in the background. The item id here is a String, unlike the int cart
     * ids of most other methods.
     */
    @Override
    public CartItems updateCartItem(final String id, final UpdateCartItem updateCartItem, final String coupon, final String cppCoupon, final String freeGiftSize) {
        // Prints five values. The UpdateCartItem appears through its toString, so two different
        // updates that print the same text share a query.
        final String callId = "CartService.updateCartItem(" + id + "," + updateCartItem + "," + coupon + "," + cppCoupon + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Arguments reach the superclass in the same order they appear in callId.
                    CartItems __result = CartServiceImpl.super.updateCartItem(id, updateCartItem, coupon, cppCoupon, freeGiftSize);
                    // No message is sent for a null result.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // The shared five-code ladder.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Any other code goes to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Applies a coupon through the superclass and dispatches the refreshed CartItems. The coupon
     * comes as an ApplyCoupon object, while cppCouponCode and freeGiftSize are plain strings.
     */
    @Override
    public CartItems applyCoupon(final int cartId, final ApplyCoupon coupanCode, final String cppCouponCode, final String freeGiftSize) {
        // For cartId 3, the query reads "CartService.applyCoupon(3," followed by the ApplyCoupon's
        // toString, the cpp code and the size, for example "...,null,M)" when the cpp code is
        // null.
        final String callId = "CartService.applyCoupon(" + cartId + "," + coupanCode + "," + cppCouponCode + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A rejected coupon only becomes an error message if the superclass throws and
                    // the mapper returns one of the five handled codes.
                    CartItems __result = CartServiceImpl.super.applyCoupon(cartId, coupanCode, cppCouponCode, freeGiftSize);
                    // A null result sends nothing, success or error.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 goes straight to the default handler.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped failures end here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Applies the cpp coupon in the background. Here the ApplyCoupon object comes second and the
     * plain coupon string third, the reverse of applyCoupon's order of object and string roles.
     */
    @Override
    public CartItems applyCppCoupon(final int cart_id, final ApplyCoupon applyCoupon, final String coupon, final String freeGift) {
        // The query lists the arguments in parameter order: cart_id, applyCoupon's toString,
        // coupon, freeGift.
        final String callId = "CartService.applyCppCoupon(" + cart_id + "," + applyCoupon + "," + coupon + "," + freeGift + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Forwarded to the superclass in the same order as the parameters.
                    CartItems __result = CartServiceImpl.super.applyCppCoupon(cart_id, applyCoupon, coupon, freeGift);
                    // No message for a null result.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // Same five-code ladder.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Other codes reach the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Removes gift wrap from a cart in the background and dispatches the resulting CartItems. No
     * wrap object is passed, only the cart id and the three pass-through strings.
     */
    @Override
    public CartItems removeGiftWrap(final int cart_id, final String coupanCode, final String cppCouponCode, final String freeGiftSize) {
        // For (10, null, null, "S") the query is "CartService.removeGiftWrap(10,null,null,S)".
        final String callId = "CartService.removeGiftWrap(" + cart_id + "," + coupanCode + "," + cppCouponCode + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the executor thread, after this method has already returned null.
                    CartItems __result = CartServiceImpl.super.removeGiftWrap(cart_id, coupanCode, cppCouponCode, freeGiftSize);
                    // Null result: nothing is dispatched.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 is not mapped.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped errors go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Removes a paid gift described by a PaidGift object and dispatches the refreshed CartItems.
     */
    @Override
    public CartItems removePaidGift(final int cart_id, final PaidGift paidGift, final String coupanCode, final String cppCouponCode, final String freeGiftSize) {
        // The PaidGift is printed through its toString, so the query is only as specific as that
        // text.
        final String callId = "CartService.removePaidGift(" + cart_id + "," + paidGift + "," + coupanCode + "," + cppCouponCode + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same PaidGift reference is passed to the superclass, so changes the
                    // caller makes to it before the task runs are visible to the superclass.
                    CartItems __result = CartServiceImpl.super.removePaidGift(cart_id, paidGift, coupanCode, cppCouponCode, freeGiftSize);
                    // No message if the superclass returns null.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // Same ladder as the other methods.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Default handler for unlisted codes.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Removes a donation described by a Donation object and dispatches CartItems, following the
     * same pattern as removePaidGift.
     */
    @Override
    public CartItems removeDonation(final int cart_id, final Donation donation, final String coupanCode, final String cppCouponCode, final String freeGiftSize) {
        // For cart 5 with a null donation and no coupons, the query is
        // "CartService.removeDonation(5,null,null,null,S)" when freeGiftSize is "S".
        final String callId = "CartService.removeDonation(" + cart_id + "," + donation + "," + coupanCode + "," + cppCouponCode + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The donation reference is read when the task runs, not when this method is
                    // called.
                    CartItems __result = CartServiceImpl.super.removeDonation(cart_id, donation, coupanCode, cppCouponCode, freeGiftSize);
                    // A null result sends no message.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // Only 0, 400, 404, 500 and 503 reach the emitter.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Everything else goes to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Adds gift wrap to a cart in the background. It takes the same arguments as removeGiftWrap,
     * so only the method-name prefix of the query tells the two results apart.
     */
    @Override
    public CartItems addGiftWrapItem(final int cart_id, final String coupanCode, final String cppCouponCode, final String freeGiftSize) {
        // For (10, null, null, "S") the query is "CartService.addGiftWrapItem(10,null,null,S)",
        // against "CartService.removeGiftWrap(10,null,null,S)" for the removal.
        final String callId = "CartService.addGiftWrapItem(" + cart_id + "," + coupanCode + "," + cppCouponCode + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass performs the add; this class only schedules it and routes the
                    // outcome.
                    CartItems __result = CartServiceImpl.super.addGiftWrapItem(cart_id, coupanCode, cppCouponCode, freeGiftSize);
                    // Null result: no message.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 skips the branches.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped codes go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Adds a paid gift and dispatches CartItems; it mirrors removePaidGift's parameters.
     */
    @Override
    public CartItems addPaidGiftItem(final int cart_id, final PaidGift paidGift, final String coupanCode, final String cppCouponCode, final String freeGiftSize) {
        // The five arguments are printed in parameter order, with the PaidGift in second place.
        final String callId = "CartService.addPaidGiftItem(" + cart_id + "," + paidGift + "," + coupanCode + "," + cppCouponCode + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Forwarded in parameter order.
                    CartItems __result = CartServiceImpl.super.addPaidGiftItem(cart_id, paidGift, coupanCode, cppCouponCode, freeGiftSize);
                    // No message for a null result.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // The shared ladder.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unlisted codes are not reported to the emitter.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Adds a donation and dispatches CartItems; it mirrors removeDonation's parameters.
     */
    @Override
    public CartItems addDonationItem(final int cart_id, final Donation donation, final String coupanCode, final String cppCouponCode, final String freeGiftSize) {
        // The query begins with "CartService.addDonationItem(", so a listener can tell the add
        // from the removal even when the arguments are identical.
        final String callId = "CartService.addDonationItem(" + cart_id + "," + donation + "," + coupanCode + "," + cppCouponCode + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Donation is captured by reference and read when the task runs.
                    CartItems __result = CartServiceImpl.super.addDonationItem(cart_id, donation, coupanCode, cppCouponCode, freeGiftSize);
                    // A null result sends nothing.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 goes straight to the handler.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Other codes go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Changes the quantity of one item, identified by an int itemId rather than a cart id, and
     * dispatches CartItems.
     */
    @Override
    public CartItems updateQuanity(final int itemId, final UpdateQuantityRequest updateQuanityRequest) {
        // For item 9 the query is "CartService.updateQuanity(9," followed by the request's
        // toString and ")". The method name's spelling is part of the query text that listeners
        // match on.
        final String callId = "CartService.updateQuanity(" + itemId + "," + updateQuanityRequest + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No coupon strings are passed here, unlike most other cart mutations in this
                    // class.
                    CartItems __result = CartServiceImpl.super.updateQuanity(itemId, updateQuanityRequest);
                    // No message for a null result.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // Same five-code ladder.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped codes go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Calls the superclass logout in the background and dispatches its String result as a
     * Message<String>, the only String payload this class sends.
     */
    @Override
    public String setLogoutApi(final LogoutRequest logoutRequest) {
        // The LogoutRequest prints through its toString, so that text becomes part of the query.
        final String callId = "CartService.setLogoutApi(" + logoutRequest + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The task runs on the shared serial key like the cart calls, so logout is
                    // handled by the same executor key as they are.
                    String __result = CartServiceImpl.super.setLogoutApi(logoutRequest);
                    // A null String means no message at all, so listeners cannot tell that case
                    // from a request still pending.
                    if(__result==null) return;
                    Message<String> message = new Message<String>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // The same five codes map to messages here as for the cart calls.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Other codes go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // The String return is always null; the logout result comes only in the message.
        return null;
    }

    /**
     * Removes products from the cart in the background; the list of product ids travels as one
     * String, with a boolean flag passed alongside.
     */
    @Override
    public CartItems removeOOSProduct(final int id,final String productIds, final boolean isWishList, final String coupon, final String cppCoupon, final String freeGiftSize) {
        // The boolean prints as true or false. For (12, "5,9", true, null, null, "L") the query is
        // "CartService.removeOOSProduct(12,5,9,true,null,null,L)", where the comma inside
        // productIds looks like an extra argument.
        final String callId = "CartService.removeOOSProduct(" + id + "," + productIds + "," + isWishList + "," + coupon + "," + cppCoupon + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // All six values go to the superclass unchanged; productIds is not split or
                    // checked here.
                    CartItems __result = CartServiceImpl.super.removeOOSProduct(id, productIds, isWishList, coupon, cppCoupon, freeGiftSize);
                    // A null result dispatches nothing.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 is unmapped.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Codes outside the five go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Deletes one cart item, identified by a String id as in updateCartItem, and dispatches the
     * refreshed CartItems.
     */
    @Override
    public CartItems deleteCartItem(final String id, final String coupon, final String cppCoupon, final String freeGiftSize) {
        // For ("77", null, null, "M") the query is "CartService.deleteCartItem(77,null,null,M)".
        // The id prints without quotes, so it cannot be told apart from an int id in the query
        // text.
        final String callId = "CartService.deleteCartItem(" + id + "," + coupon + "," + cppCoupon + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delete runs when the executor gets to it, not when this method returns.
                    CartItems __result = CartServiceImpl.super.deleteCartItem(id, coupon, cppCoupon, freeGiftSize);
                    // No message for a null result.
                    if(__result==null) return;
                    Message<CartItems> message = new Message<CartItems>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // The shared ladder.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped codes go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Same arguments as getCartItemsWithCoupon, but the result is CartData rather than CartItems,
     * so listeners can tell the two apart by payload type as well as by query prefix.
     */
    @Override
    public CartData getCartItemsWithCouponWD(final int cart_id, final String coupon, final String cppCoupon, final String freeGiftSize) {
        // For (7, "SAVE10", null, "M") the query is
        // "CartService.getCartItemsWithCouponWD(7,SAVE10,null,M)", differing from the CartItems
        // variant only in the method name.
        final String callId = "CartService.getCartItemsWithCouponWD(" + cart_id+ "," + coupon + "," + cppCoupon + "," + freeGiftSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass's CartData variant does the fetch.
                    CartData __result = CartServiceImpl.super.getCartItemsWithCouponWD(cart_id, coupon, cppCoupon, freeGiftSize);
                    // A null CartData sends no message.
                    if(__result==null) return;
                    Message<CartData> message = new Message<CartData>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // -1 skips all branches.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Other codes go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null.
        return null;
    }

    /**
     * Fetches offers for a cart in the background and dispatches the DiscountOfferResponse. It
     * takes an int cart_id plus a String id, both passed through unchanged.
     */
    @Override
    public DiscountOfferResponse getCartOffers(final int cart_id, final String id) {
        // For (4, "x") the query is "CartService.getCartOffers(4,x)"; a null id prints as null.
        final String callId = "CartService.getCartOffers(" + cart_id + "," + id + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two arguments reach the superclass in parameter order.
                    DiscountOfferResponse __result = CartServiceImpl.super.getCartOffers(cart_id, id);
                    // No message for a null response.
                    if(__result==null) return;
                    Message<DiscountOfferResponse> message = new Message<DiscountOfferResponse>(__result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable __throwable__) {
                    // Map error and dispatch to emitter
                    int ret = errorMapper.mapError(__throwable__);
                    // Same five-code mapping as every other method.
                    if (ret != -1) {
                        if (ret == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 400) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (ret == 404) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped failures go to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable__);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null; the offers arrive only in the message.
        return null;
    }
}
