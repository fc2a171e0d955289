/*
 * Carries the menu response: arrays of main and offer menu entries, a header text, a customer care
 * number and an update flag. No field has a Gson annotation, so when the response is parsed by
 * name, each JSON key must match the Java field name exactly, including
 * is_latest_app_update_enable.
 */
package com.brasabex.clovia.shop.model.response;

import java.io.Serializable;

public class Menu implements Serializable {

    private MainMenu[] mainMenu;

    private OfferMenu[] offerMenu;

    private boolean is_latest_app_update_enable;

    private String headerContent;

    public String getHeaderContent() {
        return headerContent;
    }

    public void setHeaderContent(String headerContent) {
        this.headerContent = headerContent;
    }

    /**
     * Starts as an empty string, so a response without this key yields "" rather than null, as
     * long as construction runs the field initializer.
     */
    private String customerCareNumber = "";

    public boolean isIs_latest_app_update_enable() {
        return is_latest_app_update_enable;
    }

    public void setIs_latest_app_update_enable(boolean is_latest_app_update_enable) {
        this.is_latest_app_update_enable = is_latest_app_update_enable;
    }

    public String getCustomerCareNumber() {
        return customerCareNumber;
    }

    public void setCustomerCareNumber(String customerCareNumber) {
        this.customerCareNumber = customerCareNumber;
    }

    public MainMenu[] getMainMenu() {
        return mainMenu;
    }

    public void setMainMenu(MainMenu[] mainMenu) {
        this.mainMenu = mainMenu;
    }

    public OfferMenu[] getOfferMenu() {
        return offerMenu;
    }

    public void setOfferMenu(OfferMenu[] offerMenu) {
        this.offerMenu = offerMenu;
    }

    @Override
    public String toString() {
        // The arrays are joined by string concatenation, which prints each array's type and
        // identity hash rather than its entries.
        return "ClassPojo [mainMenu = " + mainMenu + ", offerMenu = " + offerMenu + "]";
    }
}
