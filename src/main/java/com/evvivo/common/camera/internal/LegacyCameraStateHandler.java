/*
 * Has the same start and stop contract as the Camera2 handler, but works synchronously.
 * Camera.open returns the device or throws on the calling thread, so the listener hears
 * onCameraOpened or onError before start returns. No running flag is needed because no open can
 * still be pending when stop runs.
 */
package com.evvivo.common.camera.internal;

import android.hardware.Camera;

import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.internal.EvvivoErrorInternal;

/**
 * Opens and releases the active camera through the legacy Camera API and tells the listener.
 */
@SuppressWarnings("deprecation")
public class LegacyCameraStateHandler implements CameraStateHandler {
    public final CameraManagerListener listener;
    public AndroidCamera androidCamera;
    public Camera camera;

    public LegacyCameraStateHandler(final CameraManagerListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start() {
        if (camera != null) {
            // Kept open by the last stop (keepOpen).
            return;
        }
        try {
            // The legacy API takes an int index, so the id string must parse as a number. A
            // NumberFormatException is a RuntimeException and is reported through the catch below.
            camera = Camera.open(Integer.parseInt(androidCamera.cameraId));
        } catch (RuntimeException e) {
            listener.onError(new EvvivoErrorInternal(
                    CameraErrorCode.CameraDeviceError.getErrorCode(),
                    CameraErrorCode.packageName,
                    "Could not open camera " + androidCamera.cameraId + ": " + e.getMessage()));
            return;
        }
        listener.onCameraOpened();
    }

    @Override
    public synchronized void stop() {
        if (camera != null && !androidCamera.keepOpen) {
            camera.release();
            camera = null;
            listener.onCameraClosed();
        }
    }

    @Override
    public synchronized void setActiveCamera(final AndroidCamera androidCamera) {
        this.androidCamera = androidCamera;
    }

    @Override
    public synchronized AndroidCamera getActiveCamera() {
        return androidCamera;
    }
}
