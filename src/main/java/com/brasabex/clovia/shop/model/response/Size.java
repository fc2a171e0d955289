/*
 * Describes one size option for a product as Gson parses it: a label, a value, a stock quantity
 * held as text, and auto-selection hints and messages. Size objects arrive inside SizeOrder's
 * list, and getQuantityValue turns the quantity text into a number. The isChecked field has no
 * annotation, so when Gson is configured to require @Expose it is never read from JSON and changes
 * only through setIsChecked.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Size implements Serializable {

    @Expose
    private String label;

    @Expose
    private Integer productId;

    @Expose
    private String quantity;

    @Expose
    private String value;

    private boolean isChecked;

    @Expose
    private boolean auto_select;

    @Expose
    @SerializedName("auto_select_message")
    private String auto_select_message;

    /**
     * An int, unlike the boolean auto_select, so a missing key reads as 0.
     */
    @Expose
    private int is_auto_select_size;

    @Expose
    private String urgency_message;

    public String getAuto_select_message() {
        return auto_select_message;
    }

    public void setAuto_select_message(String auto_select_message) {
        this.auto_select_message = auto_select_message;
    }

    public String getUrgency_message() {
        return urgency_message;
    }

    public void setUrgency_message(String urgency_message) {
        this.urgency_message = urgency_message;
    }

    public String getLabel() {
        return label;
    }

    public int getIs_auto_select_size() {
        return is_auto_select_size;
    }

    public void setIs_auto_select_size(int is_auto_select_size) {
        this.is_auto_select_size = is_auto_select_size;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean is_checked) {
        isChecked = is_checked;
    }

    public boolean isAuto_select() {
        return auto_select;
    }

    public void setAuto_select(boolean auto_select) {
        this.auto_select = auto_select;
    }

    /**
     * Prints only quantity, label and value; the other fields do not appear.
     */
    @Override
    public String toString() {
        return "Size{" +
                "quantity=" + quantity +
                ", label='" + label + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * Parses the quantity text: null gives 0 and "4" gives 4, while text that is not a plain
     * integer, such as "4 left", makes Integer.parseInt throw NumberFormatException.
     */
    public int getQuantityValue() {
        if (quantity != null)
            return Integer.parseInt(quantity);
        return 0;
    }

}
