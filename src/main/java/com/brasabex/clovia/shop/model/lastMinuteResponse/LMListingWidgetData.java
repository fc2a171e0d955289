/*
 * Declares no fields, so Gson keeps nothing from any JSON object bound to it.
 */
package com.brasabex.clovia.shop.model.lastMinuteResponse;

public class LMListingWidgetData {

}
