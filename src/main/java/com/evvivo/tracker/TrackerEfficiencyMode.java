package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.annotation.api.RuntimeApi;

/**
 * Efficiency mode for instant, image and object tracker.
 */
@PublicApi
@RuntimeApi
public enum TrackerEfficiencyMode {

    /**
     * Prefer a setting suitable for high accuracy.
     */
    @PublicApi
    @RuntimeApi
    HighAccuracy,


    /**
     * Prefer a setting suitable for power efficiency.
     */
    @PublicApi
    @RuntimeApi
    EnergyEfficiency
}
