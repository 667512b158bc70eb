package com.evvivo.tracker;

import android.graphics.Rect;

import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.annotation.api.RuntimeApi;
import com.evvivo.common.util.Vector2;

/**
 * This target is a tracking target of image type. It is always associated with exactly one {@link ImageTracker}.
 * Angles are measured in degrees unless otherwise specified and all coordinates in camera space
 * are specified on a plane scaled and translated into the coordinate system from -1 to 1 with (0,0) being the
 * center of the frame.
 *
 * If u want to track more than one target at a time, enable this by call
 * of {@link ImageTrackerConfiguration#setMaximumNumberOfConcurrentlyTrackableTargets(int)} with a positive value greater than 1.
 */
@PublicApi
@RuntimeApi
public interface ImageTarget extends Target {


    /**
     * Set a listener that will be called when the distance change is bigger than the threshold.
     *
     * @param onDistanceBetweenTargetsListener a listener
     */
    @PublicApi
    void setOnDistanceBetweenTargetsListener(OnDistanceBetweenTargetsListener onDistanceBetweenTargetsListener);

    /**
     * Get the currently set listener which will be called when the distance change is bigger than the threshold.
     *
     * @return the currently set listener
     */
    @PublicApi
    OnDistanceBetweenTargetsListener getOnDistanceBetweenTargetsListener();

    /**
     * This Target will be combined with the other one to get te distance between them.
     * Attention: must be called only when two targets are tracked at a time. This makes sure that the result is valid.
     * If you are going to call it, although there is not any other target present or even the same, you have to expect undefined
     * results.
     *
     * @param otherTarget The other target
     * @return distance to the other target<br>
     * Scaled to the size of the first target. (first target has the same
     * size independent of the distance to camera)<br>
     */
    @PublicApi
    float getDistanceToImageTarget(ImageTarget otherTarget);

    /**
     * This Target will be combined with the other one to get te distance between them.
     * Attention: must be called only when two targets are tracked at a time. This makes sure that the result is valid.
     * If you are going to call it, although there is not any other target present or even the same, you have to expect undefined
     * results.
     *
     * @return distance to the other target<br>
     * Scaled to the size of the first target. (first target has the same
     * size independent of the distance to camera) with the SDK's distance scale.
     */
    @PublicApi
    int getDistanceToTarget();


    /**
     * Get the coordinates of the current target in camera space scaled and translated into the coordinate system from -1 to 1 with (0,0) being the
     * center of the frame.
     * Attention: Please use this method only if you are sure that you are tracking only one target at a time, otherwise you have to expect that the result is undefined.
     *
     * @return the coordinates of the current target in the frame
     */
    @PublicApi
    Rect getTargetAreaInCameraFrame();

    /**
     * Get the coordinates of the current target in some screen space defined by a projectionMatrix.
     * Attention: Please use this method only if you are sure that you are tracking only one target at a time, otherwise you have to expect that the result is undefined.
     *
     * @return the coordinates of the current target in a screen space
     */
    @PublicApi
    Rect getTargetAreaInScreenSpace(float[] projectionMatrix);


    /**
     * To learn more about how target scaling works have a look at the developer documents.
     *
     * @return The scale applied to the posed virtual rig when the target was currently extrapolated in percent.
     */
    @PublicApi
    Vector2<Float> getTargetScale();


    /**
     * Get the unique Id of the image target tracked by this object.
     *
     * @return the tracked target unique Id
     */
    @PublicApi
    long getUniqueId();


    /**
     * Get the name of the target this ImageTarget object is associated with.
     *
     * @return the name of the target.
     */
    @PublicApi
    String getName();


    /**
     * Get the height of the image target this ImageTarget object is tracking.
     *
     * @return the height of the image target.
     */
    @PublicApi
    int getPhysicalTargetImageHeight();

    /**
     * Gets its threshold from setDistanceChangedThreshold. That threshold defaults to 10 in
     * ImageTrackerConfiguration, and the setter accepts 0 and above, measured in the target's own
     * pixel scale. The distance compares two tracked targets, but
     * maximumNumberOfConcurrentlyTrackableTargets defaults to 1, so it must be raised to at least
     * 2 before two targets can be tracked together. With one target, or the same target passed
     * twice, the distance methods on ImageTarget give undefined results. The listener is set per
     * target, so each target that should report needs its own.
     */
    @PublicApi
    @RuntimeApi
    interface OnDistanceBetweenTargetsListener {
        /**
         * A function that will be called when the distance between two Targets passes the pixel threshold set on {@link ImageTracker#setDistanceChangedThreshold(int)}
         * Assuming that distance of two targets has changed from positive to negative number (or the other way round)
         *
         * @param distanceInTargetPixelScale The distance passed scaled to the size of the {@link ImageTarget}.
         * @param firstTarget                ImageTarget the distance refers to.
         * @param secondTarget               ImageTarget the distance refers to.
         */
        @PublicApi
        @RuntimeApi
        void onDistanceBetweenTargetsChanged(int distanceInTargetPixelScale, ImageTarget firstTarget, ImageTarget secondTarget);
    }
}
