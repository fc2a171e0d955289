/*
 * Holds the sizes and combo sizes offered for a product, as parsed by Gson, plus a local wish-list
 * flag. Both lists start empty, so a response without "size" or "comboSizes" still gives callers a
 * list they can iterate, though an explicit JSON null replaces the list with null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AvailableSize implements Serializable {
    @SerializedName("auto_select_message")
    @Expose
    private String auto_select_message;

    @SerializedName("size")
    @Expose
    private List<Size> size = new ArrayList<>();

    @SerializedName("productId")
    @Expose
    private Integer productId;

    /**
     * Not annotated and primitive, so it reads false until set, and Java serialization carries it
     * along with the lists.
     */
    private boolean is_in_wish_list = false;


    public String getAuto_select_message() {
        return auto_select_message;
    }

    public void setAuto_select_message(String auto_select_message) {
        this.auto_select_message = auto_select_message;
    }

    @SerializedName("comboSizes")
    @Expose
    private List<ComboSize> comboSizes = new ArrayList<>();

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public boolean is_in_wish_list() {
        return is_in_wish_list;
    }

    public void setIs_in_wish_list(boolean is_in_wish_list) {
        this.is_in_wish_list = is_in_wish_list;
    }

    public List<ComboSize> getComboSizes() {
        return comboSizes;
    }

    public void setComboSizes(List<ComboSize> comboSizes) {
        this.comboSizes = comboSizes;
    }

    public List<Size> getSize() {
        return size;
    }

    public void setSize(List<Size> size) {
        this.size = size;
    }

    /**
     * Output depends on the toString of each Size and ComboSize element.
     */
    @Override
    public String toString() {
        return "[COMBOSIZE = " + comboSizes + " SIZE = " + size + "]";
    }
}
