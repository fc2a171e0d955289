/*
 * Wraps a single ThankYouScreenData object, a type from the request package, under the JSON key
 * "thank_you_screen_data"; the field is null when that key is absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasabex.clovia.shop.model.request.ThankYouScreenData;

import java.io.Serializable;

public class ThankyouData implements Serializable {

    @Expose
    @SerializedName("thank_you_screen_data")
    private ThankYouScreenData thank_you_screen_data;

    public ThankYouScreenData getThank_you_screen_data() {
        return thank_you_screen_data;
    }

    public void setThank_you_screen_data(ThankYouScreenData thank_you_screen_data) {
        this.thank_you_screen_data = thank_you_screen_data;
    }
}
