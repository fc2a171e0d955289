package com.brasabex.clovia.shop.error;

/**
 * @see  NoNetworkError  {@link NoNetworkError}
 */
public class BadRequestError {

}
