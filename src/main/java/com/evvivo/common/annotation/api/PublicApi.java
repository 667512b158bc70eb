package com.evvivo.common.annotation.api;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member that belongs to the SDK's public API.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PublicApi {
}
