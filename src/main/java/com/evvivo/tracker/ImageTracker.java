package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * The ImageTracker performs tracking on an image target. It needs to be assigned
 * to a {@link TargetCollectionResource} or a {@link CloudRecognitionService} (or both) in order to start tracking.
 * For a (visual) example of how to track an image target check the SDK examples in your Evvivo SDK folder.
 */
@PublicApi
public interface ImageTracker {

    /**
     * Stops the extended tracking of the target.
     * Attention: Use this method only if you're sure that you are tracking only one target at a time, otherwise be aware that the result might be undefined.
     *
     * {@link #setExtendedTargets(String[])}
     */
    @PublicApi
    void stopExtendedTracking();


    /**
     * a distance to listen on
     * If a distance change is bigger than the threshold, the Evvivo api will call the {@link ImageTarget.OnDistanceBetweenTargetsListener}
     *
     * @param threshold the threshold for registering a distance change scaled on the size of the {@link ImageTarget}.
     */
    @PublicApi
    void setDistanceChangedThreshold(int threshold);


    /**
     * Set the image targets you want to extended track. This might be a subset of the loaded Image Targets. Can also set to an empty string Array to not have any
     * image target extended tracked.
     * If u want to track more than one target at a time, enable this by call
     * of {@link ImageTrackerConfiguration#setMaximumNumberOfConcurrentlyTrackableTargets(int)} with a positive value greater than 1.
     * <p>
     * {@link #stopExtendedTracking()}
     *
     * @param extendedTargetsIds The IDs of the Image Targets you want to be extended tracked.
     */
    @PublicApi
    void setExtendedTargets(String[] extendedTargetsIds);


    /**
     * Check if an image target might get or is already tracked.
     *
     * @return true if an image target might be tracked, false if not.
     */
    @PublicApi
    boolean isExtendedTrackingActive();
}
