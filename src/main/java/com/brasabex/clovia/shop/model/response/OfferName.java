package com.brasabex.clovia.shop.model.response;

/**
 * Has no fields: the app reads nothing from these entries.
 */
public class OfferName {
}
