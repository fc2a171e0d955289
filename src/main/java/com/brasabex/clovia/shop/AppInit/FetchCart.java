/*
 * Loads the shopping cart from the server and turns each returned item into a MainCardModel added
 * to the cart list kept by ObjectStoreUtil. hitForCartList starts the request through the static
 * CartService. The asyncservice library sends a CartItems reply to onOffersFetched and error
 * payloads to the toast handlers. An instance must be built before hitForCartList is called,
 * because the constructor's inject call is what sets cartService, through FetchCartInjector. When
 * built with the activity constructor and the flag set, a successful load ends with a callback
 * into ShoppingCartActivity.
 */
package com.brasabex.clovia.shop.AppInit;

import android.content.Context;
import android.widget.Toast;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FetchCart {

    /**
     * Static, so every FetchCart shares it; each constructor's inject call replaces it with a
     * service bound to the newest instance.
     */
    @InjectService
    public static CartService cartService;
    private final MySharedPrefrence mySharedPrefrence;
    private Context context;
    private ShoppingCartActivity shoppingCartActivity;
    private NetworkManager networkManager;
    /**
     * Only the activity constructor sets this. It stays false with the plain Context constructor,
     * so onOffersFetched then skips the activity callback.
     */
    private boolean isCallBackOfCartLoaded;

    /**
     * Plain constructor: no activity is kept, so a loaded cart never triggers
     * getCallBackOfCartLoaded.
     */
    public FetchCart(Context context) {
        this.context = context;
        AsyncService.inject(this);
        mySharedPrefrence = new MySharedPrefrence();
        networkManager = new NetworkManager(context);
    }


    /**
     * The activity is kept twice: as the Context for toasts and as the target of the loaded-cart
     * callback.
     */
    public FetchCart(ShoppingCartActivity context, boolean isCallBackOfCartLoaded) {
        this.context = context;
        this.isCallBackOfCartLoaded=isCallBackOfCartLoaded;
        this.shoppingCartActivity=context;
        AsyncService.inject(this);
        mySharedPrefrence = new MySharedPrefrence();
        networkManager = new NetworkManager(this.context);
    }

    /**
     * Sends the request only when the stored cart list is empty and the network is up. Once the
     * list is filled, repeat calls do nothing. The reply arrives later in onOffersFetched, not
     * here.
     */
    public void hitForCartList() {
        try {
            if (ObjectStoreUtil.getCartModel().isEmpty()&&networkManager != null && networkManager.isNetworkAvaialble()) {
                // The cart id is read from the cart count kept in shared preferences. Any
                // exception here is printed and swallowed, so the request is simply not sent.
                cartService.getCartItems(mySharedPrefrence.getCartCount(context).getCart_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, because the injector posts it through a main-looper Handler; Toast
     * needs that thread.
     */
    @OnMessage
    void onNetworkError(NoNetworkError error) {
        try {
            Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        try {
            Toast.makeText(context, R.string.serverinternalirror, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bad requests are received but ignored, so the user sees no message.
     */
    @OnMessage
    void onError(BadRequestError error) {
    }

    /**
     * Rebuilds the cart list from the server reply, one MainCardModel per item, with its identity
     * fields, chosen sizes and size options for the pickers. A null reply or a null item list
     * leaves the stored cart as it was. An exception inside the loop is printed and ends the
     * rebuild. The list then holds only the items built before it, and the activity callback is
     * skipped.
     */
    @OnMessage
    public void onOffersFetched(CartItems cartItems) {
        try {
            if (cartItems != null && cartItems.getCartItems() != null) {
                ObjectStoreUtil.cartCardModels = new ArrayList<>();
                for (CartItem cartItem : cartItems.getCartItems()
                        ) {
                    ArrayList<String> values = new ArrayList<>();
                    ArrayList<String> firstItems = null;
                    Map<String, String> sizeOfProductFirst = null;
                    ArrayList<String> secondItems = null;
                    Map<String, String> sizeOfProductSecond = null;
                    Map<String, String> sizesCombo = null;
                    MainCardModel mainCardModel = new MainCardModel();
                    mainCardModel.setSku(cartItem.getSku());
                    mainCardModel.setProductType(cartItem.getProductType() + "");
                    mainCardModel.setQuantity(cartItem.getQuantity() + "");
                    mainCardModel.setSlug(cartItem.getSlug());
                    mainCardModel.setProduct(cartItem.getProduct());
                    mainCardModel.setProduct_Id(cartItem.getId());
                    // Type 1 carries a first and a second combo size, type 2 one multi-combo size,
                    // and every other type a plain product size. A size code of "o" is shown as
                    // "Free-size".
                    if (cartItem.getProduct_detail().getProduct_type()==1) {
                        if (((cartItem.getCombo_size().getFirstComboSize())).equalsIgnoreCase("o")) {
                            mainCardModel.setFirstSize("Free-size");
                        } else {
                            mainCardModel.setFirstSize((cartItem.getCombo_size().getFirstComboSize()));
                        }
                        if ((cartItem.getCombo_size().getSecondComboSize()).equalsIgnoreCase("o")) {
                            mainCardModel.setSecondSize("Free-size");
                        } else {
                            mainCardModel.setSecondSize((cartItem.getCombo_size().getSecondComboSize()));
                        }
                        mainCardModel.setComboQuantity(cartItem.getQuantity()+"");
                    } else if (cartItem.getProduct_detail().getProduct_type()==2) {
                        if ((cartItem.getCombo_size().getMulti_combo_size()).equalsIgnoreCase("o")) {
                            mainCardModel.setSelectedSize("Free-size");
                        } else {
                            mainCardModel.setSelectedSize((cartItem.getCombo_size().getMulti_combo_size()));
                        }
                        mainCardModel.setFirstSize(cartItem.getCombo_size().getMulti_combo_size());
                    }
                    else {
                        if ((cartItem.getProduct_detail().getSize()).equalsIgnoreCase("o")) {
                            mainCardModel.setSelectedSize("Free-size");
                        } else {
                            mainCardModel.setSelectedSize((cartItem.getProduct_detail().getSize()));
                        }
                        mainCardModel.setFirstSize(cartItem.getProduct_detail().getSize());
                    }
                    mainCardModel.setId(cartItem.getId() + "");
                    mainCardModel.setImageThumbUrl(cartItem.getThumbnail());
                    mainCardModel.setImageUrl(cartItem.getThumbnail());
                    mainCardModel.setDisplayName(cartItem.getName());
                    // Runs after the block above, so its values replace the sizes set there. Type
                    // 1 takes the item's first and second selected sizes, type 2 the raw
                    // multi-combo size, and other types the item's own size. For example, a type 2
                    // item with multi-combo size "o" ends with selected size "o", not "Free-size".
                    if (cartItem.getProduct_detail().getProduct_type()==1) {
                        mainCardModel.setFirstSize((cartItem.getFirstSelectedSize()));
                        mainCardModel.setSecondSize((cartItem.getSecondSelectedSize()));
                        mainCardModel.setComboQuantity(cartItem.getQuantity()+"");
                    }else if (cartItem.getProduct_detail().getProduct_type()==2) {
                        mainCardModel.setSelectedSize(cartItem.getCombo_size().getMulti_combo_size());
                    }
                    else {
                        mainCardModel.setSelectedSize(cartItem.getSize());
                        mainCardModel.setFirstSize((cartItem.getSize()));
                    }


                    // Entry 1 of getComboSizes feeds the first list and entry 0 the second. With
                    // only one entry, the first list stays empty.
                    if (cartItem.getProduct_detail().getProduct_type() == 1&&cartItem.getComboSizes() != null && cartItem.getComboSizes().size() > 0) {
                        firstItems = new ArrayList<>();
                        sizeOfProductFirst = new HashMap<>();
                        // Guards get(1): with a single entry, get(1) would throw and end the whole
                        // rebuild.
                        if (cartItem.getComboSizes().size() > 1) {
                            for (Size size : cartItem.getComboSizes().get(1).getSize()
                                    ) {
                                firstItems.add(size.getLabel());
                                sizeOfProductFirst.put(size.getLabel(), size.getValue());
                            }
                        }
                        // "Select Size" is put at index 0 only when there are real options, so an
                        // empty list stays empty. For example, labels S and M become "Select
                        // Size", S, M, while the map keeps only S and M.
                        if (firstItems.size() > 0) {
                            firstItems.add(0, "Select Size");
                        }


                        secondItems = new ArrayList<>();
                        sizeOfProductSecond = new HashMap<>();

                        for (Size size : cartItem.getComboSizes().get(0).getSize()
                                ) {
                            secondItems.add(size.getLabel());
                            sizeOfProductSecond.put(size.getLabel(), size.getValue());
                        }
                        if (secondItems.size() > 0) {
                            secondItems.add(0, "Select Size");
                        }
                        mainCardModel.setFirstValues(sizeOfProductFirst);
                        mainCardModel.setSecondValues(sizeOfProductSecond);
                    } else {
                        // Non-combo path, also taken by type 1 items whose combo size list is null
                        // or empty.
                        sizesCombo = new HashMap<>();
                        for (Size size : cartItem.getAvaliableSize()
                                ) {
                            values.add(size.getLabel());
                            sizesCombo.put(size.getLabel(), size.getValue());
                            // Set once per size, so the model ends with the quantity value of the
                            // last available size.
                            mainCardModel.setQuantityValue(size.getQuantityValue());
                        }
                        // With no available sizes, the list becomes the single entry "OUT OF
                        // STOCK" and the map stays empty, instead of getting a prompt.
                        if (values.size() > 0) {
                            values.add(0, "Select Size");
                        }
                        else
                        {
                            values.add("OUT OF STOCK");
                        }
                        mainCardModel.setSizes(values);
                        mainCardModel.setValues(sizesCombo);
                    }

                    // Added through getCartModel(), the same accessor hitForCartList checks for
                    // emptiness.
                    ObjectStoreUtil.getCartModel().add(mainCardModel);
                }
                // Fires only after every item is added, and only for an instance built with the
                // activity constructor and the flag set.
                if(isCallBackOfCartLoaded&&shoppingCartActivity!=null)
                {
                    shoppingCartActivity.getCallBackOfCartLoaded();
                }


            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }
}
