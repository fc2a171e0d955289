// Stands in for the AsyncService library's @Mapping annotation (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api.annotation;

/** One row of @ErrorManagement: the mapped code and the error class sent for it. */
public @interface Mapping {
    int on();

    Class<?> send();
}
