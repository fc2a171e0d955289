package com.brasabex.clovia.shop.model.response;

/**
 * Sent instead of BadRequestError when the Hot-or-Not coupon call answers 400. Like the error
 * classes, the async layer builds it with the no-arg constructor, so error is null unless set.
 */
public class HoNCouponError {

    private String error;

    public String getError() {
        return error;
    }
}
