/*
 * Turns a URL query string into a map of campaign attributes, keeping only the utm_* and gclid
 * parameters and renaming them through a lookup table built in the constructor.
 */
package com.webengage.sdk.android;

import java.util.HashMap;
import java.util.Map;

class CampaignParamParser {

// Maps query parameter names to campaign attribute keys
Map<String, String> campaignParamNames = null;

public CampaignParamParser() {
    campaignParamNames = new HashMap<>();
    campaignParamNames.put("utm_campaign", CampaignAttribute.CAMPAIGN_ID.toString());
    campaignParamNames.put("utm_source", CampaignAttribute.CAMPAIGN_SOURCE.toString());
    campaignParamNames.put("utm_medium", CampaignAttribute.CAMPAIGN_MEDIUM.toString());
    campaignParamNames.put("utm_term", CampaignAttribute.CAMPAIGN_TERM.toString());
    campaignParamNames.put("utm_content", CampaignAttribute.CAMPAIGN_CONTENT.toString());
    campaignParamNames.put("gclid", CampaignAttribute.CAMPAIGN_GCLID.toString());
}

/**
 * For example, "utm_source=mail&x=1" yields CAMPAIGN_SOURCE's string mapped to "mail". Values are
 * not URL-decoded, and a repeated parameter keeps its last value.
 */
public Map<String, Object> parseCampaignParams(String queryString) {
    Map<String, Object> paramsMap = new HashMap<String, Object>();

    String[] paramsArray = queryString.split("&");
    for (String param : paramsArray) {
        String[] nv = param.split("=");
        // The length check drops valueless parameters such as "utm_term" or "utm_term=", since
        // split discards trailing empty strings.
        if (campaignParamNames.containsKey(nv[0]) && nv.length > 1) {
            paramsMap.put(campaignParamNames.get(nv[0]), nv[1]);
        }
    }
    return paramsMap;
}
}
