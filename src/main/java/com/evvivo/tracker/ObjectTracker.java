/*
 * Sets the extended targets from a String array, and offers a call that ends extended tracking.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Recognizes and tracks the objects of a target collection.
 */
@PublicApi
public interface ObjectTracker {
    @PublicApi
    void setExtendedTargets(String[] extendedTargets);

    @PublicApi
    void stopExtendedTracking();
}
