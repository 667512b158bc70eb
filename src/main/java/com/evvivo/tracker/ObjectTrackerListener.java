package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.annotation.api.RuntimeApi;

/**
 * An ObjectTrackerListener is used to listen for tracking events of the {@link ObjectTracker}
 */
@PublicApi
public interface ObjectTrackerListener {

    /**
     * Called when an error occurs during initializing or executing the object tracker.
     *
     * @param objectTracker the tracker for which the error occurred.
     * @param error details of the error including reason code and message.
     */
    @PublicApi
    @RuntimeApi
    void onErrorLoadingTargets(ObjectTracker objectTracker, EvvivoError error);

    /**
     * Called when the object recognition process of the object tracker has started successfully.
     * This method is called from a different thread, therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param objectTracker the ObjectTracker that processed the recognition.
     */
    @PublicApi
    @RuntimeApi
    void onTargetsLoaded(ObjectTracker objectTracker);

    /**
     * Called when an object target has been recognized successfully. This is where you should create your augmentations,
     * which will be displayed once they start being tracked. This method is called from a different thread,
     * therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param objectTracker the ObjectTracker that processed the recognition.
     * @param target the object target that was recognized.
     */
    @PublicApi
    @RuntimeApi
    void onObjectRecognized(ObjectTracker objectTracker, ObjectTarget target);

    /**
     * Called when the quality of the extended tracking changed.
     * This method is called from a different thread, therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param objectTracker           the ObjectTracker that processed the recognition and tracking of the target.
     * @param target                 the target for which the extended tracking quality has changed.
     * @param oldExtendedTrackingQuality representing the quality of the extended tracking previously.
     * @param newExtendedTrackingQuality is representing the quality of the extended tracking now.
     */
    @PublicApi
    @RuntimeApi
    void onExtendedTrackingQualityChanged(ObjectTracker objectTracker, ObjectTarget target, int oldExtendedTrackingQuality, int newExtendedTrackingQuality);

    /**
     * Called when an object target that was previously tracked actually lost tracking. This method is called from a different thread,
     * therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param objectTracker the ObjectTracker that processed the recognition and the tracking of the object.
     * @param target the object target that lost tracking.
     */
    @PublicApi
    @RuntimeApi
    void onObjectLost(ObjectTracker objectTracker, ObjectTarget target);

    /**
     * Called continuously as long as an object target is tracked. This method is called from a different thread,
     * therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param objectTracker the ObjectTracker that processed the recognition and the tracking of the object.
     * @param target the object target that is currently tracked.
     */
    @PublicApi
    @RuntimeApi
    void onObjectTracked(ObjectTracker objectTracker, ObjectTarget target);
}
