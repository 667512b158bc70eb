/*
 * Drives a native instant tracker. State, plane orientation and device height are pushed to native
 * code, while point-cloud queries, screen-to-point-cloud picking and target saving or loading run
 * through callbacks that native code invokes. Each callback-taking method has an overload without
 * a Handler that passes null. With a null Handler the caller's callbacks go to native code
 * unchanged; otherwise they are wrapped so each result is reposted onto the Handler's thread as a
 * Runnable. Argument checks throw IllegalArgumentException before any wrapping or native call.
 */
package com.evvivo.tracker.internal;

import android.os.Handler;

import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.util.Vector2;
import com.evvivo.common.util.Vector3;
import com.evvivo.tracker.InstantTargetRestorationConfiguration;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackingState;
import com.evvivo.tracker.TargetCollectionResource;

public final class InstantTrackerInternal implements InstantTracker {

    /**
     * Starts at 0 until setNativePointer assigns it; every method passes the current value, so
     * replacing it redirects later calls.
     */
    public long nativePointer;

    private native boolean nativeCanStartTracking(long nativePointer);
    private native void nativeConvertScreenCoordinateToPointCloudCoordinate(long nativePointer, float x, float y, ScenePickingCallback scenePickingCallback);
    private native void nativeLoadExistingInstantTarget(long nativePointer, long nativePointerNativeResource, CompletionCallback completionCallback, ErrorCallback errorCallback, int mode);
    private native void nativeRequestCurrentPointCloud(long nativePointer, PointCloudCallback pointCloudCallback);
    private native void nativeRequestCurrentPointCloudNativePointer(long nativePointer, PointCloudNativeCallback pointCloudNativeCallback);
    private native void nativeSaveCurrentInstantTarget(long nativePointer, String instantTargetFilePath, CompletionCallback completionCallback, ErrorCallback errorCallback);
    private native void nativeSetDeviceHeightAboveGround(long nativePointer, float distanceToGroundInMeters);
    private native void nativeSetState(long nativePointer, int value);
    private native void nativeSetTrackingPlaneOrientation(long nativePointer, float degrees);

    public long getNativePointer() {
        return nativePointer;
    }

    public void setNativePointer(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    @Override
    public boolean canStartTracking() {
        return nativeCanStartTracking(nativePointer);
    }

    @Override
    public void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> screenCoordinate, ScenePickingCallback scenePickingCallback) {
        // A null handler selects direct delivery in the full overload.
        convertScreenCoordinateToPointCloudCoordinate(screenCoordinate, scenePickingCallback, null);
    }

    @Override
    public void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> screenCoordinate, final ScenePickingCallback scenePickingCallback, final Handler handler) {
        // Both arguments are checked before any native call, so a null fails here with
        // IllegalArgumentException.
        if (screenCoordinate == null) {
            throw new IllegalArgumentException("Screen coordinate may not be null.");
        }
        if (scenePickingCallback == null) {
            throw new IllegalArgumentException("ScenePickingCallback may not be null.");
        }

        // With a handler, the result is delivered on the handler's thread.
        ScenePickingCallback localScenePickingCallback;
        if (handler == null) {
            localScenePickingCallback = scenePickingCallback;
        } else {
            // The wrapper captures success and coordinate as final values and posts a Runnable, so
            // the caller's callback runs later on the Handler's thread rather than on the thread
            // native code used.
            localScenePickingCallback = new ScenePickingCallback() {
                @Override
                public void onCompletion(final boolean success, final Vector3<Float> coordinate) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scenePickingCallback.onCompletion(success, coordinate);
                        }
                    });
                }
            };
        }

        // Only the x and y components are sent, and the Float values are unboxed here, so a
        // Vector2 with a null component throws NullPointerException.
        nativeConvertScreenCoordinateToPointCloudCoordinate(nativePointer, screenCoordinate.x, screenCoordinate.y, localScenePickingCallback);

    }

    @Override
    public void loadExistingInstantTarget(TargetCollectionResource instantTarget, CompletionCallback completionCallback, ErrorCallback errorCallback, InstantTargetRestorationConfiguration targetRestorationConfig) {
        // Passes a null Handler, so callbacks are delivered as native code calls them.
        loadExistingInstantTarget(instantTarget, completionCallback, errorCallback, targetRestorationConfig, null);
    }

    @Override
    public void loadExistingInstantTarget(TargetCollectionResource instantTarget, final CompletionCallback completionCallback, final ErrorCallback errorCallback, final InstantTargetRestorationConfiguration targetRestorationConfig, final Handler handler) {
        // The resource is required because its native pointer is read below.
        if (instantTarget == null) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        }

        // The cast requires the resource to be a TargetCollectionResourceInternal; any other
        // implementation throws ClassCastException.
        TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) instantTarget;

        final CompletionCallback localCompletionCallback;
        final ErrorCallback localErrorCallback;
        // A null configuration falls back to a default-constructed
        // InstantTargetRestorationConfiguration, so a policy is available for the ordinal below.
        InstantTargetRestorationConfiguration localTargetRestorationConfig = targetRestorationConfig != null ? targetRestorationConfig : new InstantTargetRestorationConfiguration();

        if (handler == null) {
            localCompletionCallback = completionCallback;
            localErrorCallback = errorCallback;
        } else {
            // Completion and error are wrapped separately, each posting its own Runnable, so
            // whichever one native code calls is delivered on the Handler's thread.
            localCompletionCallback = new CompletionCallback() {
                @Override
                public void onCompletion() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            completionCallback.onCompletion();
                        }
                    });
                }
            };

            localErrorCallback = new ErrorCallback() {
                @Override
                public void onError(final EvvivoError evvivoError) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onError(evvivoError);
                        }
                    });
                }
            };
        }

        // The restoration policy crosses to native code as its enum ordinal, so reordering that
        // enum's constants changes the mode native code receives.
        nativeLoadExistingInstantTarget(nativePointer, targetCollectionResourceInternal.getNativePointer(), localCompletionCallback, localErrorCallback, localTargetRestorationConfig.getPolicy().ordinal());
    }

    @Override
    public void requestCurrentPointCloud(PointCloudCallback pointCloudCallback) {
        requestCurrentPointCloud(pointCloudCallback, null);
    }

    @Override
    public void requestCurrentPointCloud(final PointCloudCallback pointCloudCallback, final Handler handler) {
        if (pointCloudCallback == null) {
            throw new IllegalArgumentException("PointCloudCallback may not be null.");
        }

        PointCloudCallback localPointCloudCallback;

        if (handler == null) {
            localPointCloudCallback = pointCloudCallback;
        } else {
            // The point array is captured and handed to the caller on the Handler's thread; the
            // Java side passes the same array reference along.
            localPointCloudCallback = new PointCloudCallback() {
                @Override
                public void onCompletion(final Vector3<Float>[] pointCloud) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pointCloudCallback.onCompletion(pointCloud);
                        }
                    });
                }
            };
        }
        nativeRequestCurrentPointCloud(nativePointer, localPointCloudCallback);
    }

    @Override
    public void requestCurrentPointCloudNativePointer(PointCloudNativeCallback pointCloudNativeCallback) {
        requestCurrentPointCloudNativePointer(pointCloudNativeCallback, null);
    }

    @Override
    public void requestCurrentPointCloudNativePointer(final PointCloudNativeCallback pointCloudNativeCallback, final Handler handler) {
        // This variant reports a native address and a point count rather than Java vectors, so
        // reading the points is left to the caller.
        if (pointCloudNativeCallback == null) {
            throw new IllegalArgumentException("PointCloudNativeCallback may not be null.");
        }


        PointCloudNativeCallback localPointCloudNativeCallback;

        if (handler == null) {
            localPointCloudNativeCallback = pointCloudNativeCallback;
        } else {
            // Both longs are copied into the Runnable, so the posted call receives exactly the
            // address and count native code reported.
            localPointCloudNativeCallback = new PointCloudNativeCallback() {
                @Override
                public void onCompletion(final long pointCloudNativePointer, final long pointCount) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pointCloudNativeCallback.onCompletion(pointCloudNativePointer, pointCount);
                        }
                    });
                }
            };
        }
        nativeRequestCurrentPointCloudNativePointer(nativePointer, localPointCloudNativeCallback);
    }

    @Override
    public void saveCurrentInstantTarget(String instantTargetFilePath, CompletionCallback completionCallback, ErrorCallback errorCallback) {
        saveCurrentInstantTarget(instantTargetFilePath, completionCallback, errorCallback, null);
    }

    @Override
    public void saveCurrentInstantTarget(String instantTargetFilePath, final CompletionCallback completionCallback, final ErrorCallback errorCallback, final Handler handler) {
        // Null and empty paths are rejected before any native call; through string concatenation,
        // a null path appears as "null" in the message.
        if (instantTargetFilePath == null || instantTargetFilePath.isEmpty()) {
            throw new IllegalArgumentException("Provided url " + instantTargetFilePath + " is invalid.");
        }

        CompletionCallback localCompletionCallback;
        ErrorCallback localErrorCallback;

        if (handler == null) {
            localCompletionCallback = completionCallback;
            localErrorCallback = errorCallback;
        } else {
            // Same wrapping as in loadExistingInstantTarget: each callback posts its own Runnable
            // to the Handler.
            localCompletionCallback = new CompletionCallback() {
                @Override
                public void onCompletion() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            completionCallback.onCompletion();
                        }
                    });
                }
            };

            localErrorCallback = new ErrorCallback() {
                @Override
                public void onError(final EvvivoError evvivoError) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onError(evvivoError);
                        }
                    });
                }
            };
        }

        // The path string goes to native code unchanged; only null and empty were ruled out above.
        nativeSaveCurrentInstantTarget(nativePointer, instantTargetFilePath, localCompletionCallback, localErrorCallback);
    }

    @Override
    public void setDeviceHeightAboveGround(float distanceToGroundInMeters) {
        // The height in meters is forwarded as given, with no range check here.
        nativeSetDeviceHeightAboveGround(nativePointer, distanceToGroundInMeters);
    }

    @Override
    public void setState(InstantTrackingState newState) {
        // The state crosses to native code as the int from getValue, not as its ordinal; a null
        // state throws NullPointerException here.
        nativeSetState(nativePointer, newState.getValue());
    }

    @Override
    public void setTrackingPlaneOrientation(float degrees) {
        // Degrees are passed to native code without conversion or range checks.
        nativeSetTrackingPlaneOrientation(nativePointer, degrees);
    }
}
