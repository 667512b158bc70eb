package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Types of planes that can be detected and tracked by the SDK.
 */
@PublicApi
public enum PlaneType {

    /** Horizontal plane facing upwards. */
    @PublicApi
    HORIZONTAL_UPWARD,

    /** Horizontal plane facing downwards. */
    @PublicApi
    HORIZONTAL_DOWNWARD,

    /** Vertical plane. */
    @PublicApi
    VERTICAL,

    /** Plane facing in arbitrary direction. */
    @PublicApi
    ARBITRARY
}
