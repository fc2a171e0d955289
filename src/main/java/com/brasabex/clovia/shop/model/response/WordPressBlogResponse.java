package com.brasabex.clovia.shop.model.response;

/**
 * Has no fields: the app reads nothing from this response, so Gson discards every key.
 */
public class WordPressBlogResponse {
}
