/*
 * Serializable record of one stored campaign: id, source, time stamp and two content strings, each
 * starting as an empty string and exposed through plain getters and setters.
 */
package com.brasabex.clovia.shop.campign;

import java.io.Serializable;

public class GcmCampgn implements Serializable {
    private String campaignId="";
    private String campaignSource="";
    /**
     * UtmCampignDelService parses this with Timestamp.valueOf, so it must have the form yyyy-mm-dd
     * hh:mm:ss[.fffffffff]. It is also the key GcmCampignDB.deleteAll(list) matches rows on.
     */
    private String timeStamp="";
    private String site_content="";
    private String utm_content="";

    public String getSite_content() {
        return site_content;
    }

    public void setSite_content(String site_content) {
        this.site_content = site_content;
    }

    public String getUtm_content() {
        return utm_content;
    }

    public void setUtm_content(String utm_content) {
        this.utm_content = utm_content;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    @Override
    public String toString() {
        // The utmContent and siteContent labels have no space or "=" before them, and the text
        // ends with a newline so that concatenated records print one per line.
        return "[id = "+campaignId+" src = "+campaignSource+" time = "+timeStamp+"utmContent"+utm_content+"siteContent"+site_content+"]"+"\n";
    }
}
