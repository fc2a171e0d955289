/*
 * Holder for one address, read from JSON by field name and also changed through setters during
 * checkout; Serializable so it can travel in an Intent or Bundle. firstName, lastName and landmark
 * have only getters and so come only from parsed JSON, while getAddres and getPhone are second
 * names for address and mobile.
 */
package com.brasabex.clovia.shop.model;

import java.io.Serializable;

/**
 * The delivery address chosen in checkout. Also the JSON of the saved address and of a cart's
 * "address", so the field names are the JSON keys.
 */
public class BillingAddressModel implements Serializable {

    /**
     * An int, so an address without an id reads 0.
     */
    private int id;

    private String firstName;

    private String lastName;

    /**
     * fullName is stored on its own and is not built from firstName and lastName.
     */
    private String fullName;

    /**
     * addresse and address are two separate fields with separate keys; setting one leaves the
     * other, and getAddres reads address.
     */
    private String addresse;

    private String address;

    private String city;

    private String state;

    /**
     * Text, so leading zeros survive.
     */
    private String pincode;

    private String mobile;

    private String altMobile;

    private String email;

    private String landmark;

    private String addressType;

    /**
     * Both flags read false when not set or absent from the JSON.
     */
    private boolean defaultChecked;

    private boolean edit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAddresse() {
        return addresse;
    }

    public void setAddresse(String addresse) {
        this.addresse = addresse;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAltMobile() {
        return altMobile;
    }

    public void setAltMobile(String altMobile) {
        this.altMobile = altMobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /** The street address, as the order summary names it. */
    public String getAddres() {
        // Same value as getAddress; addresse is not consulted.
        return address;
    }

    /** The contact number, as the order summary names it. */
    public String getPhone() {
        // Same value as getMobile; altMobile is never returned here.
        return mobile;
    }
}
