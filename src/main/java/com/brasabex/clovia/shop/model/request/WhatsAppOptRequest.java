package com.brasabex.clovia.shop.model.request;

/**
 * Body of the WhatsApp opt-in call: the phone, "ACTIVE" or "INACTIVE", and where the choice was
 * made. The field names are the JSON keys.
 */
public class WhatsAppOptRequest {

    private String phone;
    private String currentOptInState;
    private String optOutSource;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCurrentOptInState(String currentOptInState) {
        this.currentOptInState = currentOptInState;
    }

    public void setOptOutSource(String optOutSource) {
        this.optOutSource = optOutSource;
    }
}
