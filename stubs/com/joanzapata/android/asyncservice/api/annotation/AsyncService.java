// Stands in for the AsyncService library's @AsyncService annotation (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api.annotation;

import com.joanzapata.android.asyncservice.api.ErrorMapper;

/** Marks a service class; the generated *ServiceImpl maps its failures with errorMapper. */
public @interface AsyncService {
    Class<? extends ErrorMapper> errorMapper();
}
