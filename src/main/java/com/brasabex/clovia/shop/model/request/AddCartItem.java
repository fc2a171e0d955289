package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the add-to-cart call: the size's product id, the cart id, the quantity and, for combo
 * products, the chosen sizes.
 */
public class AddCartItem {

    @SerializedName("product")
    @Expose
    private Integer product;
    @SerializedName("cart")
    @Expose
    private int cart;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("combo_sizes")
    @Expose
    private ComboSizesRequest comboSizes;

    public void setProduct(Integer product) {
        this.product = product;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setComboSizes(ComboSizesRequest comboSizes) {
        this.comboSizes = comboSizes;
    }
}
