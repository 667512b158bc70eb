/*
 * A mutable triple of public components of one type; with no equals or hashCode, two vectors
 * compare by identity.
 */
package com.evvivo.common.util;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Three components, for example a point of a point cloud.
 */
@PublicApi
public class Vector3<T> {
    public T x;
    public T y;
    public T z;

    public Vector3(T x, T y, T z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
