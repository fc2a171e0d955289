package com.brasabex.clovia.shop.services;

import android.content.Context;

/**
 * Base of the @AsyncService services. Each generated *ServiceImpl copies AsyncService.context into
 * applicationContext before the first call, and the network calls pass it on. It is static, so
 * services that do not extend this class read it too.
 */
public class BaseService {

    protected static Context applicationContext;

    /** Set by a list screen while a page request is running, so it does not ask for the next one twice. */
    private boolean isLoading;

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
