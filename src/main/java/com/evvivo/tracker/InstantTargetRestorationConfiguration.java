package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * The InstantTargetRestorationConfiguration wraps the configuration options associated with loading an instant target.
 */
@PublicApi
public final class InstantTargetRestorationConfiguration {

    /**
     * Expansion is off by default, which keeps the loaded target's center from shifting over time.
     */
    public InstantTargetExpansionPolicy policy = InstantTargetExpansionPolicy.DISALLOW_EXPANSION;

    @PublicApi
    public enum InstantTargetExpansionPolicy {
        @PublicApi
        // Allows to expand the instant target with the new frame for non-continuous SLAM
        ALLOW_EXPANSION,
        @PublicApi
        // Does not expand the instant target with the new frame for non-continuous SLAM
        DISALLOW_EXPANSION
    }

    @PublicApi
    public InstantTargetExpansionPolicy getPolicy() {
        return policy;
    }

    @PublicApi
    public void setInstantTargetExpansionPolicy(InstantTargetExpansionPolicy policy) {
        // There is no null check here, unlike the tracker configuration setters, so null is stored
        // as given.
        this.policy = policy;
    }
}
