/*
 * Represents one tab: a title and a list of BannerWithSections parsed by Gson, plus position,
 * notification, testimonial and fit-test text fields that carry no annotations. The unannotated
 * fields are filled through their setters or, under default Gson settings, from JSON keys with the
 * same names.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TabData implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Null, not empty, when the response lacks the "banners" key.
     */
    @SerializedName("banners")
    @Expose
    private List<BannerWithSections> banners = null;

    /**
     * An int that stays 0 until setPosition is called.
     */
    private int position;

    /**
     * homeNotification and testimonialResponse are null until set, so callers check them before
     * use.
     */
    private HomeNotification homeNotification;

    private TestimonialResponse testimonialResponse;

    /**
     * fitTestMsg and fitTestMsgDisplay are separate strings with their own getters and setters;
     * setting one leaves the other unchanged.
     */
    private String fitTestMsg;

    private String fitTestMsgDisplay;

    public String getFitTestMsgDisplay() {
        return fitTestMsgDisplay;
    }

    public void setFitTestMsgDisplay(String fitTestMsgDisplay) {
        this.fitTestMsgDisplay = fitTestMsgDisplay;
    }

    public String getFitTestMsg() {
        return fitTestMsg;
    }

    public void setFitTestMsg(String fitTestMsg) {
        this.fitTestMsg = fitTestMsg;
    }

    public TestimonialResponse getTestimonialResponse() {
        return testimonialResponse;
    }

    public void setTestimonialResponse(TestimonialResponse testimonialResponse) {
        this.testimonialResponse = testimonialResponse;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public HomeNotification getHomeNotification() {
        return homeNotification;
    }

    public void setHomeNotification(HomeNotification homeNotification) {
        this.homeNotification = homeNotification;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BannerWithSections> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerWithSections> banners) {
        this.banners = banners;
    }

}
