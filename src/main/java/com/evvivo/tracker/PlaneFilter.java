package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Options for {@link PlaneDetectionConfiguration} set via {@link PlaneDetectionConfiguration#setPlaneFilter(PlaneFilter)}.
 */
@PublicApi
public enum PlaneFilter {

    /** Filter for horizontal planes facing upwards. */
    @PublicApi
    HORIZONTAL_UPWARD,

    /** Filter for horizontal planes facing downwards. */
    @PublicApi
    HORIZONTAL_DOWNWARD,

    /** Filter for any horizontal planes. */
    @PublicApi
    HORIZONTAL,

    /** Filter for vertical planes. */
    @PublicApi
    VERTICAL,

    /** Filter for arbitrarily oriented planes. */
    @PublicApi
    ARBITRARY,

    /** Detect planes in any orientation. */
    @PublicApi
    ANY
}
