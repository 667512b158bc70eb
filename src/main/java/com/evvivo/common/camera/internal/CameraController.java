/*
 * Keeps one camera state handler and a started flag, and picks a Camera2 or legacy handler to
 * match the camera it is given. The usual order is requestCamera, then setActiveCamera, then
 * startCamera. The synchronized methods share the handler and the flag under the controller's
 * lock, so a handler swap cannot interleave with a start or a stop.
 */
package com.evvivo.common.camera.internal;

import android.content.Context;

import com.evvivo.camera.CameraManagerListener;

import com.evvivo.common.CallStatus;
import com.evvivo.common.CallValue;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.internal.CallStatusInternal;
import com.evvivo.common.internal.EvvivoErrorInternal;

public class CameraController {

    public final Context context;
    public final CameraManagerListener listener;
    public CameraStateHandler activeCamera;
    public boolean started = false;

    public CameraController(final Context context, final CameraManagerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public synchronized CallStatus startCamera() {
        // Permissions are checked first, and a failing status is returned unchanged.
        final CallStatus permissionCallStatus = CameraProvider.checkPermissions(context);

        if (!permissionCallStatus.isSuccess()) {
            return permissionCallStatus;
        }

        // setActiveCamera must have run before this; otherwise a CameraDeviceError status with
        // code 1003 is returned and started stays false.
        if (activeCamera == null) {
            return CallStatusInternal.error(new EvvivoErrorInternal(
                    CameraErrorCode.CameraDeviceError.getErrorCode(),
                    CameraErrorCode.packageName,
                    "Could not start the camera because no activeCamera has been set."));
        }

        activeCamera.start();
        started = true;
        return CallStatusInternal.success();
    }

    /**
     * This does not change activeCamera; the returned camera only takes effect once it is passed
     * to setActiveCamera.
     */
    public CallValue<AndroidCamera> requestCamera(
            final CameraSettings.CameraPosition cameraPosition,
            final CameraSettings.CameraResolution cameraResolution,
            final boolean keepOpen,
            final CameraSettings.Camera2SupportLevel cameraRequirements) {
        return CameraProvider.requestCamera(context, cameraPosition,
                cameraResolution, keepOpen, cameraRequirements);
    }

    public synchronized void setActiveCamera(final AndroidCamera androidCamera) {
        if (activeCamera != null) {
            // Swap the state handler when the camera API of the new camera differs from the current one
            if (activeCamera instanceof Camera2StateHandler && !androidCamera.isUsingCamera2()) {
                // The old handler is stopped, and the new one is started, only if the controller
                // was running, so started stays true across the swap.
                if (started) {
                    activeCamera.stop();
                }
                activeCamera = new LegacyCameraStateHandler(listener);
                activeCamera.setActiveCamera(androidCamera);
                if (started) {
                    activeCamera.start();
                }
                return;
            }

            if (activeCamera instanceof LegacyCameraStateHandler && androidCamera.isUsingCamera2()) {
                if (started) {
                    activeCamera.stop();
                }
                activeCamera = new Camera2StateHandler(context, listener);
                activeCamera.setActiveCamera(androidCamera);
                if (started) {
                    activeCamera.start();
                }
                return;
            }
        } else {
            if (androidCamera.isUsingCamera2()) {
                activeCamera = new Camera2StateHandler(context, listener);
            } else {
                activeCamera = new LegacyCameraStateHandler(listener);
            }
        }

        // Reached when the handler already matches the camera's API or was just created, and the
        // camera is handed over without a stop or restart.
        activeCamera.setActiveCamera(androidCamera);
    }

    public synchronized void stopCamera() {
        // activeCamera is non-null here, because started is only set after the null check in
        // startCamera.
        if (started) {
            started = false;
            activeCamera.stop();
        }
    }

    public synchronized CameraControl getCameraControl() {
        // Returns null if no camera has been set.
        return (CameraControl) activeCamera;
    }
}
