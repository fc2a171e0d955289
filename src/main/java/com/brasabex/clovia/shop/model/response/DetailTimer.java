/*
 * Read-only Gson target with no setters, so its fields are filled only by Gson's reflection. The
 * dates, times and colour codes stay as unparsed strings.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailTimer {
    /**
     * The JSON key "product" fills productId; as an int it reads 0 when the key is absent.
     */
    @SerializedName("product")
    @Expose
    private int productId;
    /**
     * Dates and times arrive as separate strings; combining them into a point in time is left to
     * callers.
     */
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("text_color_code")
    @Expose
    private String textColorCode;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("timer_color_code")
    @Expose
    private String timerColorCode;

    public int getProductId() {
        return productId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTextColorCode() {
        return textColorCode;
    }

    public String getTimerColorCode() {
        return timerColorCode;
    }

    public String getStartDate() {
        return startDate;
    }
}
