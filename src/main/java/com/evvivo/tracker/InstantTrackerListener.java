package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotation.api.PublicApi;

/**
 * InstantTrackerListener that provides lifecycle callbacks of Instant Tracker state changes and tracking.
 * It is commonly associated with an {@link InstantTracker}.
 */
@PublicApi
public interface InstantTrackerListener {

    /** Called when the state of the instant tracker has been changed.

     @param instantTracker The {@link InstantTracker} with the change of state.
     @param newState the new state of the InstantTracker.
     */
    @PublicApi
    void onStateChanged(final InstantTracker instantTracker, final InstantTrackingState newState);


    /**
     * Called if changing the state of the instant tracker failed.
     * This method is called from a different thread, therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param instantTracker the InstantTracker whose state change failed.
     */
    @PublicApi
    void onStateChangeFailed(final InstantTracker instantTracker, final InstantTrackingState newState, final EvvivoError error);


    /**
     * Called when the instant tracking process has started.
     * This method is called from a different thread, therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param instantTracker the InstantTracker that processed the recognition.
     */
    @PublicApi
    void onTrackingStarted(final InstantTracker instantTracker, final InstantTarget instantTarget);


    /**
     * Called when the instant tracking was stopped.
     * This method is called from a different thread, therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param instantTracker the InstantTracker that processed the recognition and the tracking of the image.
     */
    @PublicApi
    void onTrackingStopped(final InstantTracker instantTracker);


    /**
     * Called continuously as long as an image target is being tracked.
     * This method is called from a different thread, therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param instantTracker the InstantTracker that processed the recognition and the tracking of the image.
     * @param instantTarget the image target that is currently tracked.
     */
    @PublicApi
    void onTracked(final InstantTracker instantTracker, final InstantTarget instantTarget);

    /**
     * Called when the initialization pose gets changed.
     *
     * @param initializationMatrix contains orientation and position as {@link InitializationPose}.
     */
    @PublicApi
    void onInitializationPoseChanged(InstantTracker instantTracker, final InitializationPose initializationMatrix);


    /**
     Called when a plane was detected for the first time.

     @param instantTracker the current instant tracker instance.
     @param plane the recognized plane.
     */
    @PublicApi
    void onPlaneRecognized(InstantTracker instantTracker, Plane plane);

    /**
     Called when a plane was recognized at least once, but is not currently visible in the camera image.
     While the plane is invisible:
     - the plane anchor may move
     - the best guess for the plane anchor of the center does not change
     - the polygon does not update

     One you get a onPlaneTracked call again, the information is correct again.

     @param instantTracker the current instant tracker instance.
     @param plane the tracked plane.
     */
    @PublicApi
    void onPlaneTracked(InstantTracker instantTracker, Plane plane);

    /**
     Called when the plane has not been tracked reliably for too long and has been removed.

     @param instantTracker the current instant tracker instance.
     @param plane the lost plane.
     */
    @PublicApi
    void onPlaneLost(InstantTracker instantTracker, Plane plane);
}
