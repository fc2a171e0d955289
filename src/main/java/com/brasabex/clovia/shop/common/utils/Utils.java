package com.brasabex.clovia.shop.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brasabex.clovia.shop.model.response.LNBDetails;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

/**
 * Branch event logging shared by several screens, and the conversion of a menu's loosely typed
 * LNB_details into groups of LNBDetails.
 */
public class Utils {

    private static final Gson GSON = new Gson();

    /** Logs a custom Branch event with a description. */
    public static void trackCUstomEvent(Context context, String eventName, String description) {
        new BranchEvent(eventName)
                .setDescription(description)
                .logEvent(context);
    }

    /** Logs the Branch SEARCH event for a submitted search text. */
    public static void trackContentEvent(Context context, String searchQuery) {
        new BranchEvent(BRANCH_STANDARD_EVENT.SEARCH)
                .setSearchQuery(searchQuery)
                .logEvent(context);
    }

    /**
     * Logs a lifecycle event: the Branch standard event of that name (for example "invite"), or a
     * custom event when there is none. Empty description and alias are left out.
     */
    public static void trackLifeCycleEvent(Context context, String eventName, String description, String alias) {
        BranchEvent event = null;
        for (BRANCH_STANDARD_EVENT standard : BRANCH_STANDARD_EVENT.values()) {
            if (standard.getName().equalsIgnoreCase(eventName) || standard.name().equalsIgnoreCase(eventName)) {
                event = new BranchEvent(standard);
                break;
            }
        }
        if (event == null) {
            event = new BranchEvent(eventName);
        }
        if (!TextUtils.isEmpty(description)) {
            event.setDescription(description);
        }
        if (!TextUtils.isEmpty(alias)) {
            event.setCustomerEventAlias(alias);
        }
        event.logEvent(context);
    }

    /**
     * The menu JSON keeps LNB_details as untyped JSON (parsed by Gson into lists and maps, or
     * still as text). An array of arrays gives one group per inner array; an object gives one
     * group per array value; an array of objects is a single group. Empty groups are dropped;
     * anything else, or text that is not JSON, gives an empty list.
     */
    public static List<List<LNBDetails>> convertLnbDetails(Object lnbDetails) {
        List<List<LNBDetails>> groups = new ArrayList<>();
        if (lnbDetails == null) {
            return groups;
        }
        JsonElement tree;
        try {
            tree = lnbDetails instanceof String
                    ? JsonParser.parseString((String) lnbDetails)
                    : GSON.toJsonTree(lnbDetails);
        } catch (JsonParseException e) {
            return groups;
        }
        if (tree.isJsonArray()) {
            List<LNBDetails> single = new ArrayList<>();
            for (JsonElement element : tree.getAsJsonArray()) {
                if (element.isJsonArray()) {
                    addGroup(groups, element);
                } else if (element.isJsonObject()) {
                    single.add(GSON.fromJson(element, LNBDetails.class));
                }
            }
            if (!single.isEmpty()) {
                groups.add(single);
            }
        } else if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonArray()) {
                    addGroup(groups, entry.getValue());
                }
            }
        }
        return groups;
    }

    private static void addGroup(List<List<LNBDetails>> groups, JsonElement array) {
        List<LNBDetails> group = new ArrayList<>();
        for (JsonElement item : array.getAsJsonArray()) {
            if (item.isJsonObject()) {
                group.add(GSON.fromJson(item, LNBDetails.class));
            }
        }
        if (!group.isEmpty()) {
            groups.add(group);
        }
    }
}
