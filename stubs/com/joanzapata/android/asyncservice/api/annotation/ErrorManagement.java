// Stands in for the AsyncService library's @ErrorManagement annotation (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api.annotation;

/** The error code to error message table of a service or of one of its methods. */
public @interface ErrorManagement {
    Mapping[] value();
}
