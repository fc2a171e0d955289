// Stands in for the AsyncService library's ErrorMapper (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api;

/** Turns a failure of a service call into the code that the service's @Mapping entries match. */
public interface ErrorMapper {
    int mapError(Throwable throwable);
}
