/*
 * Mutable pair of float bounds on one axis with value-based equality and hashing; the constructor
 * accepts any order, so min greater than max is kept as given.
 */
package com.evvivo.common.util;

import com.evvivo.common.annotations.internal.PublicApi;

import java.util.Locale;
import java.util.Objects;

/**
 * Helper class that represents a part of a 1-dimensional space defined by the values ExtentF.min and ExtentF.max.
 */
@PublicApi
public final class ExtentF {

    public float min;
    public float max;

    @PublicApi
    public ExtentF(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof ExtentF) {
            ExtentF extent = (ExtentF) obj;
            // Plain float comparison, so an instance holding NaN is equal only to itself, through
            // the identity check above.
            return this.min == extent.min && this.max == extent.max;
        }

        return false;
    }

    @PublicApi
    public float getMax() {
        return max;
    }

    @PublicApi
    public float getMin() {
        return min;
    }

    @Override
    public int hashCode() {
        // Both floats are boxed into an array for hashing, so equal bounds give equal hashes.
        return Objects.hash(min, max);
    }

    @Override
    public String toString() {
        // Uses the default locale, so 1.5 prints as 1.500000 with a dot or 1,500000 with a comma
        // depending on the device.
        return String.format(Locale.getDefault(),"[min=%f, max=%f]", min, max);
    }
}
