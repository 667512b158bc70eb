package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * The ObjectTrackerConfiguration wraps the configuration options associated with the object tracker.
 */
@PublicApi
public final class ObjectTrackerConfiguration {
    /**
     * Null until set. The setter stores the caller's array by reference, and accepts null or an
     * empty array.
     */
    public String[] extendedTargets;
    /**
     * HighAccuracy by default. The setter rejects null.
     */
    public TrackerEfficiencyMode trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;

    public ObjectTrackerConfiguration() { }

    /**
     * Which images you want to extended track.
     * This might be a subset of the loaded Image Targets.
     * Can also set to an empty string Array to not have any image target extended tracked.
     * {@link #setExtendedTargets(String[])}
     * {@link ObjectTracker#stopExtendedTracking()}
     *
     * @return a string array, which includes id's of your extended tracking images.
     */
    @PublicApi
    public String[] getExtendedTargets() {
        // Returns the stored array itself, so editing its elements changes this configuration.
        return extendedTargets;
    }

    /**
     * Get the currently set trackerEfficiencyMode.
     * {@link ObjectTrackerConfiguration#setTrackerEfficiencyMode}
     * {@link TrackerEfficiencyMode}
     *
     * @return The currently set trackerEfficiencyMode
     */
    @PublicApi
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }

    /**
     * Set the image targets you want to extended track.
     * This might be a subset of the loaded Image Targets.
     * Can also set to an empty string Array to not have any image target extended tracked.
     * {@link #getExtendedTargets()}
     * {@link ObjectTracker#stopExtendedTracking()}
     *
     * @param extendedTargets the array of names of image targets you want to be extended tracked
     */
    @PublicApi
    public void setExtendedTargets(String[] extendedTargets) {
        this.extendedTargets = extendedTargets;
    }

    /**
     * Set the trackerEfficiencyMode
     * Caution: Turning this on, might negatively affect the frames per second the tracker is running.
     * {@link ObjectTrackerConfiguration#getTrackerEfficiencyMode()}
     * {@link TrackerEfficiencyMode}
     *
     * @param trackerEfficiencyMode the new trackerEfficiencyMode
     */
    @PublicApi
    public void setTrackerEfficiencyMode(TrackerEfficiencyMode trackerEfficiencyMode) {
        // Null throws and the previous mode stays in place.
        if (null == trackerEfficiencyMode) {
            throw new IllegalArgumentException("trackerEfficiencyMode may not be null");
        }

        this.trackerEfficiencyMode = trackerEfficiencyMode;
    }
}
