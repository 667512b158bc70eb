/*
 * Extends Target with a name string and a per-axis scale given as a Vector3 of Float.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.util.Vector3;

/**
 * An object an object tracker has recognized.
 */
@PublicApi
public interface ObjectTarget extends Target {
    @PublicApi
    String getName();

    @PublicApi
    Vector3<Float> getTargetScale();
}
