/*
 * Four named kinds of request failure, declared with no fields or behaviour.
 */
package com.brasabex.clovia.shop.error;

public enum FailureCodes {

    NO_INTERNET,
    RESPONSE_NULL,
    API_ERROR,
    STATUS_0;

}
