/*
 * Tracks one Camera2 device across start and stop calls from any thread, while the device's state
 * callbacks arrive on the main looper. The active camera, the open device and the running flag are
 * only touched under this object's monitor, and the callbacks take that monitor too.
 * setActiveCamera must come first, since start and stop read the camera's id and keepOpen. Opening
 * is asynchronous: start returns once the request is made, and the listener later hears
 * onCameraOpened, onCameraOpenAbort or onError.
 */
package com.evvivo.common.camera.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.internal.EvvivoErrorInternal;

/**
 * Opens and closes the active camera through Camera2 and tells the listener. The device callbacks
 * run on the main looper.
 */
public class Camera2StateHandler implements CameraStateHandler {
    public final Context context;
    public final CameraManagerListener listener;
    public AndroidCamera androidCamera;
    public CameraDevice cameraDevice;
    /**
     * Set by start and cleared by stop, so an open that completes after stop is closed instead of
     * kept.
     */
    public boolean running = false;

    public Camera2StateHandler(final Context context, final CameraManagerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    @SuppressLint("MissingPermission")
    public synchronized void start() {
        running = true;
        // Returning here tells the listener nothing, and the device it heard about earlier stays
        // in use.
        if (cameraDevice != null) {
            // Kept open by the last stop (keepOpen).
            return;
        }
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraManager.openCamera(androidCamera.cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    synchronized (Camera2StateHandler.this) {
                        // Checked under the monitor so it cannot interleave with stop. Either stop
                        // ran first and the device is closed here, or the device is stored and a
                        // later stop closes it.
                        if (!running) {
                            // Stopped while the device was opening.
                            camera.close();
                            listener.onCameraOpenAbort();
                            return;
                        }
                        cameraDevice = camera;
                    }
                    // Called outside the monitor so that other threads calling start or stop are
                    // not blocked while the listener runs.
                    listener.onCameraOpened();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // Reported as an ordinary close, not an error. running stays set, so the next
                    // start opens the camera again.
                    camera.close();
                    synchronized (Camera2StateHandler.this) {
                        cameraDevice = null;
                    }
                    listener.onCameraClosed();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    synchronized (Camera2StateHandler.this) {
                        cameraDevice = null;
                    }
                    listener.onError(deviceError(error));
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (CameraAccessException | SecurityException e) {
            // A SecurityException gets the permission code and a CameraAccessException gets the
            // generic device code. running stays true after this failure.
            listener.onError(new EvvivoErrorInternal(
                    (e instanceof SecurityException ? CameraErrorCode.CameraPermissionsNotGranted : CameraErrorCode.CameraDeviceError).getErrorCode(),
                    CameraErrorCode.packageName,
                    "Could not open camera " + androidCamera.cameraId + ": " + e.getMessage()));
        }
    }

    @Override
    public synchronized void stop() {
        running = false;
        // With keepOpen the device survives for the next start. running still turns false, so an
        // open that is still in flight is aborted.
        if (cameraDevice != null && !androidCamera.keepOpen) {
            cameraDevice.close();
            cameraDevice = null;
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

    /**
     * Three error constants get their own code. Every other value becomes CameraDeviceError, and
     * the raw number stays in the message.
     */
    private static EvvivoErrorInternal deviceError(final int error) {
        final CameraErrorCode code;
        switch (error) {
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                code = CameraErrorCode.CameraIsAlreadyInUse;
                break;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                code = CameraErrorCode.MaxNumberOfCamerasInUse;
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                code = CameraErrorCode.CameraDisabled;
                break;
            default:
                code = CameraErrorCode.CameraDeviceError;
        }
        return new EvvivoErrorInternal(code.getErrorCode(), CameraErrorCode.packageName,
                "Camera device error " + error + ".");
    }
}
