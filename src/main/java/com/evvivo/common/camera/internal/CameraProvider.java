/*
 * Provides two static checks: whether this process holds the camera permission, and which device
 * camera to use and through which API. requestCamera walks the camera ids in the order the
 * CameraManager returns them and takes the first lens facing the wanted way. It maps that lens's
 * hardware level onto an integer scale and compares it against the requirement's ordinal. Both the
 * result and any failure are wrapped in a CallStatus or CallValue rather than thrown.
 */
package com.evvivo.common.camera.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.evvivo.common.CallStatus;
import com.evvivo.common.CallValue;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.internal.CallStatusInternal;
import com.evvivo.common.internal.CallValueInternal;
import com.evvivo.common.internal.EvvivoErrorInternal;

/**
 * Checks the camera permission and finds the device camera at a position.
 */
public final class CameraProvider {
    private CameraProvider() {
    }

    public static CallStatus checkPermissions(final Context context) {
        // The check uses this process's own pid and uid. Anything other than PERMISSION_GRANTED is
        // returned as a CameraPermissionsNotGranted error.
        if (context.checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return CallStatusInternal.error(new EvvivoErrorInternal(
                    CameraErrorCode.CameraPermissionsNotGranted.getErrorCode(),
                    CameraErrorCode.packageName,
                    "The camera permission has not been granted."));
        }
        return CallStatusInternal.success();
    }

    /**
     * Picks the first camera facing the asked position (DEFAULT means the back camera). It is
     * driven through Camera2 when its hardware level reaches cameraRequirements, otherwise through
     * the legacy Camera API.
     */
    public static CallValue<AndroidCamera> requestCamera(final Context context,
                                                        final CameraSettings.CameraPosition cameraPosition,
                                                        final CameraSettings.CameraResolution cameraResolution,
                                                        final boolean keepOpen,
                                                        final CameraSettings.Camera2SupportLevel cameraRequirements) {
        // Only FRONT selects a front lens. DEFAULT and any other position search for
        // LENS_FACING_BACK.
        final int facing = cameraPosition == CameraSettings.CameraPosition.FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                final Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera that reports no LENS_FACING is skipped. Resolution and keepOpen play no
                // part in the choice; they are only carried into the AndroidCamera.
                if (lensFacing != null && lensFacing == facing) {
                    final Integer hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    // Example: a LIMITED device gives 1. With a requirement whose ordinal is 2,
                    // the check 1 >= 2 fails, so usingCamera2 is false and the legacy API is used.
                    // A missing hardware level also means legacy.
                    final boolean usingCamera2 = hardwareLevel != null
                            && supportLevel(hardwareLevel) >= cameraRequirements.ordinal();
                    return CallValueInternal.success(new AndroidCamera(cameraId, cameraPosition,
                            cameraResolution, keepOpen, usingCamera2));
                }
            }
        } catch (CameraAccessException e) {
            return CallValueInternal.error(new EvvivoErrorInternal(
                    CameraErrorCode.CameraDeviceError.getErrorCode(),
                    CameraErrorCode.packageName,
                    "Could not read the cameras: " + e.getMessage()));
        }
        // Reached when no camera faces the asked way, including when the id list is empty. It
        // shares CameraDeviceError with access failures and differs only in its message.
        return CallValueInternal.error(new EvvivoErrorInternal(
                CameraErrorCode.CameraDeviceError.getErrorCode(),
                CameraErrorCode.packageName,
                "No camera found at position " + cameraPosition + "."));
    }

    /**
     * A Camera2 hardware level on the scale of Camera2SupportLevel's ordinals: LEGACY 0,
     * LIMITED (and EXTERNAL) 1, FULL 2, LEVEL_3 3.
     */
    private static int supportLevel(final int hardwareLevel) {
        switch (hardwareLevel) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                return 0;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                return 2;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                return 3;
            default:
                return 1;
        }
    }
}
