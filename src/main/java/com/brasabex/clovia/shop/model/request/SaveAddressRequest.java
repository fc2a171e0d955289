/*
 * Write-only request body: callers fill the fields through setters, and Gson turns them into JSON
 * under the annotated keys. The class offers no getters.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the address-book save and edit calls. The keys are those of Addresses.
 */
public class SaveAddressRequest {

    @SerializedName("addressee")
    @Expose
    private String addressee;
    @SerializedName("street1")
    @Expose
    private String street1;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * The Java name postalCode travels as postal_code. Renaming the field leaves the wire key
     * alone, but editing the annotation changes the key the server receives.
     */
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * A string left null by the caller is dropped from the JSON, because Gson skips nulls unless
     * serializeNulls is enabled.
     */
    @SerializedName("alt_phone")
    @Expose
    private String altPhone;
    @SerializedName("address_type")
    @Expose
    private String addressType;
    /**
     * A primitive boolean, so the key is always sent, and it is false when the setter was never
     * called.
     */
    @SerializedName("is_default_shipping")
    @Expose
    private boolean is_default_shipping;

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAltPhone(String altPhone) {
        this.altPhone = altPhone;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setIs_default_shipping(boolean is_default_shipping) {
        this.is_default_shipping = is_default_shipping;
    }
}
