/*
 * A mutable pair of public components of one type; with no equals or hashCode, two vectors compare
 * by identity.
 */
package com.evvivo.common.util;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Two components, for example a screen coordinate or a target's scale.
 */
@PublicApi
public class Vector2<T> {
    public T x;
    public T y;

    public Vector2(T x, T y) {
        this.x = x;
        this.y = y;
    }
}
