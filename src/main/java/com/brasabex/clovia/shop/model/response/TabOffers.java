/*
 * Top-level response for a set of tabs: a list of TabData under the JSON key "homePageBanners",
 * read through getTabData and setTabData, plus alert data, a subscription message and two flags.
 * Only fitTestMsgDisplay and the tab list are annotated; the other fields are mapped by field name
 * under default Gson settings or set in code.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabOffers implements Serializable {

    @Expose
    @SerializedName("fit_test_msg_display")
    private String fitTestMsgDisplay;

    /**
     * subscription_msg and home_alert_data have no annotations, so any JSON key they are read from
     * is the field name itself.
     */
    private String subscription_msg;
    private HomeNotification home_alert_data;

    public HomeNotification getHome_alert_data() {
        return home_alert_data;
    }

    public void setHome_alert_data(HomeNotification home_alert_data) {
        this.home_alert_data = home_alert_data;
    }

    public String getSubscription_msg() {
        return subscription_msg;
    }

    public void setSubscription_msg(String subscription_msg) {
        this.subscription_msg = subscription_msg;
    }

    public String getFitTestMsgDisplay() {
        return fitTestMsgDisplay;
    }

    public void setFitTestMsgDisplay(String fitTestMsgDisplay) {
        this.fitTestMsgDisplay = fitTestMsgDisplay;
    }
    /**
     * The accessors are named getTabData and setTabData while the field and JSON key are
     * homePageBanners, so renaming one side does not rename the other. The list starts empty
     * rather than null.
     */
    @Expose
    @SerializedName("homePageBanners")
    private List<TabData> homePageBanners = new ArrayList<>();

    /**
     * Primitive, so false when absent or never set.
     */
    private boolean is_home_screen_alert_enable;

    public boolean isIs_home_screen_alert_enable() {
        return is_home_screen_alert_enable;
    }

    public void setIs_home_screen_alert_enable(boolean is_home_screen_alert_enable) {
        this.is_home_screen_alert_enable = is_home_screen_alert_enable;
    }

    public List<TabData> getTabData() {
        return homePageBanners;
    }

    public void setTabData(List<TabData> tabData) {
        this.homePageBanners = tabData;
    }

    /**
     * Declared without annotations; setIsAppUpdate and isAppUpdate are its only accessors.
     */
    private boolean isAppUpdate;

    public boolean isAppUpdate() {
        return isAppUpdate;
    }

    public void setIsAppUpdate(boolean appUpdate) {
        isAppUpdate = appUpdate;
    }
}
