// Stands in for the AsyncService library's @Init annotation (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api.annotation;

/** Marker read by the library's annotation processor; its output is checked in, so nothing reads it at run time. */
public @interface Init {
}
