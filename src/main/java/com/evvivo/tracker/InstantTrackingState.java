package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Enum of the instant tracker state.
 */
@PublicApi
public enum InstantTrackingState {

    /**
     * The InstantTracker is initializing.
     */
    @PublicApi
    Initializing(0),

    /**
     * The InstantTracker is tracking.
     */
    @PublicApi
    Tracking(1);

    /**
     * The numbers are explicit, so reordering the constants does not change getValue():
     * Initializing is 0 and Tracking is 1.
     */
    public final int value;

    InstantTrackingState(int state) {
        this.value = state;
    }

    /**
     * Gets the value of the instant Tracking State.
     *
     * @return the value of the instant tracking state.
     */

    @PublicApi
    public int getValue() {
        return value;
    }
}
