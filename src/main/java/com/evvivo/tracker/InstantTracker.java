package com.evvivo.tracker;

import android.os.Handler;

import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.annotation.api.RuntimeApi;
import com.evvivo.common.util.Vector2;
import com.evvivo.common.util.Vector3;

/**
 * Interface providing access to instant tracking functionalities like marker-less tracking of point features or different environments.
 * Instant tracking starts immediately when tracking state is switched from Initializing to Tracking.
 * The tracking of the environment can be done by using the Simultaneous Localization and Mapping (SLAM) technology for leveling.
 */
@PublicApi
public interface InstantTracker {

    /**
     Load an existing InstantTarget, created from a point-cloud.
     The InstantTargetRestorationConfiguration is needed for allowing to expand the initial target or not.
     Do not expand target to avoid that the target center shifts over time for a continuous SLAM.
     {@link InstantTrackerConfiguration#isSMARTEnabled()}

     @param instantTarget          the target to load.
     @param instantTargetRestorationConfiguration the configuration for setting the target expansion policy.
      */
    @PublicApi
    void loadExistingInstantTarget(final TargetCollectionResource instantTarget, final CompletionCallback completionCallback, final ErrorCallback errorCallback, final InstantTargetRestorationConfiguration instantTargetRestorationConfiguration, Handler handler);

    /**
     Load an existing InstantTarget, created from a point-cloud.
     @param instantTarget         the target to load.
     */
    @PublicApi
    void loadExistingInstantTarget(final TargetCollectionResource instantTarget, final CompletionCallback completionCallback, final ErrorCallback errorCallback, final InstantTargetRestorationConfiguration instantTargetRestorationConfiguration);


    /**
     Save current instant target from the point-cloud,
     {@link InstantTracker#saveCurrentInstantTarget(String, CompletionCallback, ErrorCallback)}

     @param instantTargetFilePath  the path to save to.
     @param completionCallback     called when saving the InstantTarget succeeded.
     @param errorCallback          called when saving the InstantTarget failed.
      */
    @PublicApi
    void saveCurrentInstantTarget(final String instantTargetFilePath, final CompletionCallback completionCallback, final ErrorCallback errorCallback, final Handler handler);


    /**
     Save current instant target from the point-cloud,
     The instant target is needed to save and restore the point cloud from the Android sdk.
     The Evvivo sdk needs the target for processing the point cloud.
     {@link InstantTracker#loadExistingInstantTarget(TargetCollectionResource, CompletionCallback, ErrorCallback, InstantTargetRestorationConfiguration)}

     @param instantTargetFilePath  the path to save to.
     @param completionCallback     called when saving the InstantTarget succeeded.
     @param errorCallback          called when saving the InstantTarget failed.
     */
    @PublicApi
    void saveCurrentInstantTarget(final String instantTargetFilePath, final CompletionCallback completionCallback, final ErrorCallback errorCallback);


    /**
     Method to specify the height of the device above the ground.
     This is used in the InstantTarget scale calculation. Smaller heights result in smaller objects with higher precision.
     By default, the height is set to 1.4m.
     * deviceHeight defines the current height of the device in meters

     @param deviceHeight      the new device height, in meters
     */
    @PublicApi
    void setDeviceHeightAboveGround(float deviceHeight);

    /**
     Method to specify the orientation of the tracking plane.
     By default, the value is set to {@link InstantTrackerConfiguration#TRACKING_PLANE_ORIENTATION_HORIZONTAL}.

     @param normalAndPitchThreshold   the value for normal z threshold, within it the pitch is keep the same when leveling
     */
    @PublicApi
    void setTrackingPlaneOrientation(float normalAndPitchThreshold);

    /**
     Set the current state of the Instant Tracking.

     {@link InstantTrackingState#Initializing}
     {@link InstantTrackingState#Tracking}


     @param newState sets the current state.
     */
    @PublicApi
    void setState(final InstantTrackingState newState);

    /**
     State if the tracking can currently be started. This is only needed when not using automatic mode for the 'initial fix'.
     */
    @PublicApi
    boolean canStartTracking();

    /**
     Call the callback method completed with point-cloud and number of points.
     @param pointCloudCallback   Holds callback method completed with point-cloud points.
     */
    @PublicApi
    void requestCurrentPointCloud(final InstantTracker.PointCloudCallback pointCloudCallback, final Handler handler);

    /**
     Call the callback method completed with point-cloud and number of points.
     @param pointCloudCallback   Holds callback method completed with point-cloud points.
     */
    @PublicApi
    void requestCurrentPointCloud(final InstantTracker.PointCloudCallback pointCloudCallback);

    /**
     Call the callback method completed with the native pointer to the point-cloud and number of points.
     @param pointCloudNativeCallback   Holds callback method completed with the native pointer to the point-cloud points.
     */
    @PublicApi
    void requestCurrentPointCloudNativePointer(final InstantTracker.PointCloudNativeCallback pointCloudNativeCallback, final Handler handler);

    /**
     Call the callback method completed with the native pointer to the point-cloud and number of points.
     @param pointCloudNativeCallback   Holds callback method completed with the native pointer to the point-cloud points.
     */
    @PublicApi
    void requestCurrentPointCloudNativePointer(final InstantTracker.PointCloudNativeCallback pointCloudNativeCallback);


    /** Get the 3d position of the screen coordinate in the point-cloud, by a world ray test.

     @param screenCoordinate   Holds screen coordinate to get the 3d position for.
     @param scenePickingCallback   Holds callback to get the scene position of the screen coordinate.
     */
    @PublicApi
    void convertScreenCoordinateToPointCloudCoordinate(final Vector2<Float> screenCoordinate, final ScenePickingCallback scenePickingCallback, final Handler handler);

    /** Get the 3d position of the screen coordinate in the point-cloud, by a world ray test.
    @param screenCoordinate   Holds screen coordinate to get the 3d position for.
    @param scenePickingCallback   Holds callback to get the scene position of the screen coordinate.
     */
    @PublicApi
    void convertScreenCoordinateToPointCloudCoordinate(final Vector2<Float> screenCoordinate, final ScenePickingCallback scenePickingCallback);

    /**
     * Callback that is called when the picking of a point-cloud is finished.
     */
    @PublicApi
    @RuntimeApi
    interface ScenePickingCallback {
        /**
         Completion handler for the scene picking.

         @param didHit              If true, it found an intersection the point-cloud.
         @param pointCloudPosition 3D position as (x,y,z) in the point-cloud.
         */
        @PublicApi
        void onCompletion(final boolean didHit, final Vector3<Float> pointCloudPosition);
    }

    /** This is a callback method that returns the current point-cloud as an array of points on the caller.
     */
    @PublicApi
    @RuntimeApi
    interface PointCloudCallback {
        /**
         * Gets the whole current point cloud as an array, with one (x, y, z) point per element.
         * The point count is the array length.
         */
        @PublicApi
        @RuntimeApi
        void onCompletion(final Vector3<Float>[] pointCloudPoints);
    }

    /** This is a callback method that returns the current native pointer to the point-cloud and the number of points on the caller.
     */
    @PublicApi
    @RuntimeApi
    interface PointCloudNativeCallback {
        /**
         * Gets the point cloud as a raw native address plus a count. Java cannot read through the
         * address, so both values must be passed to native code together. The count is a long, so
         * it can exceed the size of a Java array.
         */
        @PublicApi
        @RuntimeApi
        void onCompletion(final long nativePointer, final long pointCount);
    }
}
