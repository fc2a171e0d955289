package com.brasabex.clovia.shop.error;

/**
 * @see AppSpecificCouponError {@link AppSpecificCouponError}
 */
public class NoNetworkError {}
