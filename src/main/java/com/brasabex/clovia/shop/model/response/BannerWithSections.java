/*
 * Groups a named section with its list of Offer banners, a login flag, a support link and tool
 * tips, all read from JSON by Gson, plus three unannotated fields for a HomeNotification, a
 * TestimonialResponse and a header string. The banner list starts empty and is exposed through
 * getBanner and setBanner rather than under its JSON name "banner_data".
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerWithSections implements Serializable {

    @SerializedName("section")
    @Expose
    private String section;

    @SerializedName("banner_data")
    @Expose
    private List<Offer> banners = new ArrayList<>();
    /**
     * Primitive, so a response without "login_required" leaves it false.
     */
    @SerializedName("login_required")
    @Expose
    private boolean loginRequired;

    @SerializedName("support_link")
    @Expose
    private String supportLink;

    @SerializedName("tool_tip")
    @Expose
    private List<String> toolTip;

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public String getSupportLink() {
        return supportLink;
    }

    public void setSupportLink(String supportLink) {
        this.supportLink = supportLink;
    }

    public List<String> getToolTip() {
        return toolTip;
    }

    public void setToolTip(List<String> toolTip) {
        this.toolTip = toolTip;
    }

    public HomeNotification getHomeNotification() {
        return homeNotification;
    }

    public void setHomeNotification(HomeNotification homeNotification) {
        this.homeNotification = homeNotification;
    }

    public TestimonialResponse getTestimonialResponse() {
        return testimonialResponse;
    }

    public void setTestimonialResponse(TestimonialResponse testimonialResponse) {
        this.testimonialResponse = testimonialResponse;
    }

    private HomeNotification homeNotification;
    private TestimonialResponse testimonialResponse;

    private String fittestHeader;

    public String getFittestHeader() {
        return fittestHeader;
    }

    public void setFittestHeader(String fittestHeader) {
        this.fittestHeader = fittestHeader;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
    public List<Offer> getBanner() {
        return banners;
    }

    public void setBanner(List<Offer> banners) {
        this.banners = banners;
    }
}
