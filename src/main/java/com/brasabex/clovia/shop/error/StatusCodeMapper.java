/*
 * Turns a failure into an HTTP-like status code by searching its message text, so the async
 * service library receives a number instead of an exception.
 */
package com.brasabex.clovia.shop.error;

import com.joanzapata.android.asyncservice.api.ErrorMapper;

public class StatusCodeMapper implements ErrorMapper {

    @Override
    public int mapError(Throwable t) {

        // A throwable with no message maps to 500 before any contains() call, which would throw on
        // null.
        if (t.getMessage() == null) {
            return 500;
        }

        // Checks run top to bottom and the first match wins; for example a message holding both
        // "404" and "405" yields 404, and an unresolvable host yields 0.
        if (t.getMessage().contains("Unable to resolve host")) {
            return 0;
        } else if (t.getMessage().contains("400 BAD REQUEST")) {
            return 400;
        } else if (t.getMessage().contains("401 UNAUTHORIZED") ||
                t.getLocalizedMessage().contains("401 UNAUTHORIZED")) {
            return 401;
        } else if (t.getMessage().contains("404") ||
                t.getLocalizedMessage().contains("404")) {
            return 404;
        } else if (t.getMessage().contains("405") ||
                t.getLocalizedMessage().contains("405")) {
            return 405;
        } else {
            return 500;
        }

    }
}
