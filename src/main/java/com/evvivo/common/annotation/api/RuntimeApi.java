package com.evvivo.common.annotation.api;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member that the native runtime reaches (constructed or called from JNI).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RuntimeApi {
}
