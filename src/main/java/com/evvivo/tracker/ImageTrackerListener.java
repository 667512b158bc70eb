package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.annotation.api.RuntimeApi;

/**
 * An ImageTrackerListener is used to listen for tracking events of the {@link ImageTracker}.
 * It is commonly associated with an {@link ImageTracker} on creation.
 */
@PublicApi
@RuntimeApi
public interface ImageTrackerListener {

    /**
     * Called when an error occurs during initializing or executing the image tracker.
     *
     * @param imageTracker the tracker for which the error occurred.
     * @param error details of the error including reason code and message.
     */
    @PublicApi
    @RuntimeApi
    void onErrorLoadingTargets(ImageTracker imageTracker, EvvivoError error);

    /**
     * Called when the image recognition process of the image tracker has started successfully.
     * This method is called from a different thread, therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param imageTracker the ImageTracker that processed the recognition.
     */
    @PublicApi
    @RuntimeApi
    void onTargetsLoaded(ImageTracker imageTracker);

    /**
     * Called when an image target has been recognized successfully. This is where you should create your augmentations,
     * which will be displayed once they start being tracked. This method is called from a different thread,
     * therefore user interface manipulation has to be executed on the UI thread.
     *
     * @param imageTracker the ImageTracker that processed the recognition.
     * @param target the image target that was recognized.
     */
    @PublicApi
    @RuntimeApi
    void onImageRecognized(ImageTracker imageTracker, ImageTarget target);

    /**
     * Called when the quality of the extended tracking changed.
     * This method is called from a different thread, therefore user interface manipulation has to be executed on the UI thread.
     * Please do not execute heavy calculation in this method.
     *
     * @param imageTracker           the ImageTracker that processed the recognition and tracking of the target.
     * @param target                 the target for which the extended tracking quality has changed.
     * @param oldExtendedTrackingQuality representing the quality of the extended tracking previously.
     * @param newExtendedTrackingQuality is representing the quality of the extended tracking now.
     */
    @PublicApi
    @RuntimeApi
    void onExtendedTrackingQualityChanged(ImageTracker imageTracker, ImageTarget target, int oldExtendedTrackingQuality, int newExtendedTrackingQuality);

    /**
     * Called when an image target that was previously tracked actually lost tracking. This method is called from a different thread,
     * therefore user interface manipulation has to be executed on the UI thread.
     * Please do not execute heavy calculation in this method.
     *
     * @param imageTracker the ImageTracker that processed the recognition and the tracking of the image.
     * @param target the image target that lost tracking.
     */
    @PublicApi
    @RuntimeApi
    void onImageLost(ImageTracker imageTracker, ImageTarget target);

    /**
     * Called continuously as long as an image target is tracked. This method is called from a different thread,
     * therefore user interface manipulation has to be executed on the UI thread.
     * Please do not execute heavy calculation in this method.
     *
     * @param imageTracker the ImageTracker that processed the recognition and the tracking of the image.
     * @param target the image target that is currently tracked.
     */
    @PublicApi
    @RuntimeApi
    void onImageTracked(ImageTracker imageTracker, ImageTarget target);
}
