package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * The InstantTrackerConfiguration wraps the configuration options associated with the instant screen tracker.
 */
@PublicApi
public final class InstantTrackerConfiguration {

    /**
     * Orientation is given in degrees: 0 is horizontal.
     */
    @PublicApi
    public final static float TRACKING_PLANE_ORIENTATION_HORIZONTAL = 0.0f;

    /**
     * 90 degrees is vertical. The setter takes any float, so values between or beyond these two
     * are stored without a check.
     */
    @PublicApi
    public final static float TRACKING_PLANE_ORIENTATION_VERTICAL = 90.0f;

    /**
     * Defaults to 1.4 m. The setter stores any float, including 0 or negative values, without a
     * check.
     */
    public float deviceHeightAboveGround = 1.4f;
    public float trackingPlaneOrientation = 0.0f;
    /**
     * SMART is on by default.
     */
    public boolean smartEnabled = true;
    public TrackerEfficiencyMode trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;

    /**
     * Kept non-null even while plane detection is disabled, so the getter does not return null
     * with the default setup.
     */
    public PlaneDetectionConfiguration planeDetectionConfiguration = new PlaneDetectionConfiguration();

    /**
     * False by default. In this class only enablePlaneDetection writes it, and it only ever writes
     * true.
     */
    public boolean planeDetectionEnabled = false;


    @PublicApi
    public void enablePlaneDetection(final PlaneDetectionConfiguration planeDetectionConfiguration) {

        this.planeDetectionEnabled = true;

        // A null argument still enables detection, but with a fresh default configuration: upward
        // horizontal planes and convex hull off.
        if (planeDetectionConfiguration != null) {
            this.planeDetectionConfiguration = planeDetectionConfiguration;
        } else {
            this.planeDetectionConfiguration = new PlaneDetectionConfiguration();
        }
    }

    /**
     * The currently set device height above ground.
     *
     * @return the currently set device height above ground in meters.
     */
    @PublicApi
    public float getDeviceHeightAboveGround() {
        return deviceHeightAboveGround;
    }

    @PublicApi
    public PlaneDetectionConfiguration getPlaneDetectionConfiguration() {
        return planeDetectionConfiguration;
    }

    /**
     * Get the currently set trackerEfficiencyMode.
     * {@link InstantTrackerConfiguration#setTrackerEfficiencyMode}
     * {@link TrackerEfficiencyMode}
     *
     * @return The currently set trackerEfficiencyMode
     */
    @PublicApi
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }

    /**
     * The currently set tracking plane orientation.
     * Possible modes: {@link InstantTrackerConfiguration#TRACKING_PLANE_ORIENTATION_HORIZONTAL}, {@link InstantTrackerConfiguration#TRACKING_PLANE_ORIENTATION_VERTICAL}
     * {@link InstantTracker#setTrackingPlaneOrientation}
     *
     * @return the currently set tracking plane orientation
     */
    @PublicApi
    public float getTrackingPlaneOrientation() {
        return trackingPlaneOrientation;
    }


    @PublicApi
    public boolean isPlaneDetectionEnabled() {
        return planeDetectionEnabled;
    }


    @PublicApi
    public boolean isSMARTEnabled() {
        return smartEnabled;
    }


    /**
     * Sets the coarse height of the device when holding the device above the ground.
     * This is probably factor having the biggest impact on tracking the environment. It influences how big the scene becomes.
     * Smaller heights result in smaller objects with higher precision.
     *
     * @param deviceHeightAboveGround the new device height above ground in meters
     */
    @PublicApi
    public void setDeviceHeightAboveGround(float deviceHeightAboveGround) {
        this.deviceHeightAboveGround = deviceHeightAboveGround;
    }


    /**
     * Enable or disable SMART.
     *
     * @param smartEnabled the boolean to turn on or off the usage of SMART
     */
    @PublicApi
    public void setSMARTEnabled(boolean smartEnabled) {
        this.smartEnabled = smartEnabled;
    }


    /**
     * Set the trackerEfficiencyMode
     * Caution: Turning this on, might negatively affect the frames per second the tracker is running.
     * {@link InstantTrackerConfiguration#getTrackerEfficiencyMode()}
     * {@link TrackerEfficiencyMode}
     *
     * @param trackerEfficiencyMode the new trackerEfficiencyMode
     */
    @PublicApi
    public void setTrackerEfficiencyMode(TrackerEfficiencyMode trackerEfficiencyMode) {
        if (null == trackerEfficiencyMode) {
            throw new IllegalArgumentException("trackerEfficiencyMode may not be null");
        }

        this.trackerEfficiencyMode = trackerEfficiencyMode;
    }


    /**
     * Method to specify the orientation of the tracking plane.
     * Possible modes: {@link InstantTrackerConfiguration#TRACKING_PLANE_ORIENTATION_HORIZONTAL} ,{@link InstantTrackerConfiguration#TRACKING_PLANE_ORIENTATION_VERTICAL}
     * InstantTrackingState.Tracking has to be entered to set the orientation.
     *
     * @param trackingPlaneOrientation the value for tracking plane orientation in degree
     */
    @PublicApi
    public void setTrackingPlaneOrientation(float trackingPlaneOrientation) {
        this.trackingPlaneOrientation = trackingPlaneOrientation;
    }
}
