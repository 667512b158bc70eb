package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

import java.util.HashMap;

/**
 * The ImageTrackerConfiguration wraps the configuration options associated with the image tracker.
 */
@PublicApi
public final class ImageTrackerConfiguration {
    /**
     * AUTO by default. The setter rejects null, but direct writes to this public field are not
     * checked.
     */
    public ImageRecognitionRangeExtension imageRecognitionRangeExtension = ImageRecognitionRangeExtension.AUTO;
    /**
     * A default of 1 tracks one target at a time. Multi-target tracking and distance reports need
     * 2 or more.
     */
    public int maximumNumberOfConcurrentlyTrackableTargets = 1;
    /**
     * Defaults to 10, in pixels scaled to the target size. The setter accepts 0 and above.
     */
    public int distanceChangedThreshold = 10;
    /**
     * Null until set. The setter stores whatever array it gets, including null or an empty array,
     * and an empty array means no target is extended tracked.
     */
    public String[] extendedTargets;
    /**
     * Starts as an empty map, so the getter returns an empty map rather than null if nothing was
     * set.
     */
    public HashMap<String, Integer> physicalTargetImageHeights = new HashMap<String, Integer>();
    /**
     * HighAccuracy by default. The setter rejects null.
     */
    public TrackerEfficiencyMode trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;

    public ImageTrackerConfiguration() { }


    @PublicApi
    public enum ImageRecognitionRangeExtension {

        /**
         * Range Extension is turned on.
         */
        @PublicApi
        ON,

        /**
         * Range Extension is turned off.
         */
        @PublicApi
        OFF,

        /**
         * Default value selected screen resolution. If the device has a screen diagonal > 7 inches the `ON` mode will be used.
         */
        @PublicApi
        AUTO,
    }

    /**
     * Get the currently set distanceChangedThreshold.
     *
     * @return the currently set distanceChangedThreshold
     * @see {@link ImageTracker#setDistanceChangedThreshold(int)}
     */
    @PublicApi
    public int getDistanceChangedThreshold() {
        return distanceChangedThreshold;
    }

    /**
     * Which images you want to extended track.
     * This might be a subset of the loaded Image Targets.
     * Can also set to an empty string Array to not have any image target extended tracked.
     * {@link #setExtendedTargets(String[])}
     * {@link ImageTracker#stopExtendedTracking()}
     *
     * @return a string array, which includes id's of your extended tracking images.
     */
    @PublicApi
    public String[] getExtendedTargets() {
        // Returns the stored array itself, so changes to its elements change this configuration.
        return extendedTargets;
    }

    /**
     * Get the currently set imageRecognitionRangeExtension.
     *
     * @return the currently set imageRecognitionRangeExtension
     * @see {@link #setImageRecognitionRangeExtension(ImageTrackerConfiguration.ImageRecognitionRangeExtension)}
     */
    @PublicApi
    public ImageRecognitionRangeExtension getImageRecognitionRangeExtension() {
        return imageRecognitionRangeExtension;
    }

    /**
     * Get the currently set maximumNumberOfConcurrentlyTrackableTargets.
     *
     * @return the currently set maximumNumberOfConcurrentlyTrackableTargets.
     * @see {@link #setMaximumNumberOfConcurrentlyTrackableTargets(int)}.
     */
    @PublicApi
    public int getMaximumNumberOfConcurrentlyTrackableTargets() {
        return maximumNumberOfConcurrentlyTrackableTargets;
    }

    /**
     * Get the mapping of image filename to physical image heights (centimeters) of the local axx file.
     * This returns the mapping passed to {@link #setPhysicalTargetImageHeights(java.util.HashMap)} at an earlier point (if any).
     *
     * @return the set mapping. Empty HashMap if nothing was set.
     */
    @PublicApi
    public HashMap<String, Integer> getPhysicalTargetImageHeights() {
        // Returns the stored map itself, not a copy, so changes to it change this configuration.
        return physicalTargetImageHeights;
    }

    @PublicApi
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }

    /**
     * Set a mapping of image filename to physical image heights in centimeters, to scale the augmentations according to the physical object detected.
     * Please pass a key value pair for each image in your axx file referring your local path, the virtual objects scaling is independent of the distance to the camera.
     * The filename should not include the relative paths, meaning that all of the images passed need to be in the same path, e.g: "car.png", "instagram.png" in the path "asset.wto/local-image-assets/"
     * You should take into account that this parameter applies to all images in your axx file.
     *
     * @param physicalTargetImageHeights the mapping of image filename to physical image heights
     */
    @PublicApi
    public void setPhysicalTargetImageHeights(HashMap<String, Integer> physicalTargetImageHeights) {
        // Null is rejected so the map is never null through this setter. An empty map is accepted.
        if (null == physicalTargetImageHeights) {
            throw new IllegalArgumentException("physicalTargetImageHeights may not be null");
        }
        // Keeps the caller's map by reference, so later changes the caller makes to that map show
        // up here.
        this.physicalTargetImageHeights = physicalTargetImageHeights;
    }


    /**
     * Switch the imageRecognitionRangeExtension to extend the range of the ImageTracker.
     * Caution: Turning this on, might negatively affect the frames per second the tracker is running.
     * {@link #getImageRecognitionRangeExtension()}
     * {@link ImageTrackerConfiguration.ImageRecognitionRangeExtension}
     *
     * @param imageRecognitionRangeExtension the new imageRecognitionRangeExtension
     */
    @PublicApi
    public void setImageRecognitionRangeExtension(ImageRecognitionRangeExtension imageRecognitionRangeExtension) {
        if (null == imageRecognitionRangeExtension) {
            throw new IllegalArgumentException("imageRecognitionRangeExtension may not be null");
        }

        this.imageRecognitionRangeExtension = imageRecognitionRangeExtension;
    }

    /**
     * Allow the imageTracker to detect more than one image and to track them at the same time.
     *
     * @param maximumNumberOfConcurrentlyTrackableTargets the new MaximumNumberOfConcurrentlyTrackableTargets integer. Must be at least 1.
     */
    @PublicApi
    public void setMaximumNumberOfConcurrentlyTrackableTargets(int maximumNumberOfConcurrentlyTrackableTargets) {
        // Zero and negatives throw. For example, 0 and -1 are rejected and 1 is the smallest
        // accepted value.
        if (maximumNumberOfConcurrentlyTrackableTargets <= 0) {
            throw new IllegalArgumentException("MaximumNumberOfConcurrentlyTrackableTargets has to be at least 1.");
        } else {
            this.maximumNumberOfConcurrentlyTrackableTargets = maximumNumberOfConcurrentlyTrackableTargets;
        }
    }


    /**
     * Set an integer for the distanceChangedThreshold.
     * If two irregular objects come close together or move far apart from each other the matching algorithm can produce less accurate results
     * In this case, if the distance change exceeds a certain threshold it will be reported via
     * {@link ImageTarget.OnDistanceBetweenTargetsListener#onDistanceBetweenTargetsChanged(int, ImageTarget, ImageTarget)} that there is a substantial change.
     *
     * {@link ImageTarget#setOnDistanceBetweenTargetsListener(ImageTarget.OnDistanceBetweenTargetsListener)}
     * {@link ImageTarget.OnDistanceBetweenTargetsListener}
     * Must be positive or 0
     *
     * @param distanceChangedThreshold is the new threshold in pixels.
     */
    @PublicApi
    public void setDistanceChangedThreshold(int distanceChangedThreshold) {
        // Zero is allowed, so -1 throws but 0 is stored.
        if (distanceChangedThreshold < 0) {
            throw new IllegalArgumentException("distanceChangedThreshold has to be greater or equal than 0.");
        } else {
            this.distanceChangedThreshold = distanceChangedThreshold;
        }
    }


    /**
     * Set the image targets you want to extended track.
     * This might be a subset of the loaded Image Targets.
     * Can also set to an empty string Array to not have any image target extended tracked.
     * {@link #getExtendedTargets()}
     * {@link ImageTracker#stopExtendedTracking()}
     *
     * @param extendedTargets the array of names of image targets you want to be extended tracked
     */
    @PublicApi
    public void setExtendedTargets(String[] extendedTargets) {
        // Stored by reference without a null or emptiness check, so later edits to the caller's
        // array show up here.
        this.extendedTargets = extendedTargets;
    }

    @PublicApi
    public void setTrackerEfficiencyMode(TrackerEfficiencyMode trackerEfficiencyMode) {
        // Null is rejected and the current mode is kept when it throws.
        if (trackerEfficiencyMode == null) {
            throw new IllegalArgumentException("trackerEfficiencyMode may not be null");
        }
        this.trackerEfficiencyMode = trackerEfficiencyMode;
    }

}
