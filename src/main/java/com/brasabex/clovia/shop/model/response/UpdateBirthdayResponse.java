package com.brasabex.clovia.shop.model.response;

/**
 * Has no fields, so Gson discards every key of the body it parses.
 */
public class UpdateBirthdayResponse {
}
