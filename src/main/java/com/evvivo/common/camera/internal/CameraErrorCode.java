/*
 * Error codes for camera failures, reported under a single shared package name.
 */
package com.evvivo.common.camera.internal;

public enum CameraErrorCode {
    CameraPermissionsNotGranted,
    CameraDisabled,
    CameraIsAlreadyInUse,
    CameraDeviceError,

    MaxNumberOfCamerasInUse,

    CameraSettingUnavailableWhenNotStarted,
    CameraSettingNotSupported,
    CameraSettingOnlyAvailableWithCamera2,
    CameraSettingsUnavailableWhenNotActive;

    public static final String packageName = "com.evvivo.camera.android";

    public int getErrorCode() {
        // The code follows declaration order: CameraPermissionsNotGranted gives 1000 and
        // CameraDeviceError gives 1003, so reordering the constants changes the codes.
        return 1000 + ordinal();
    }
}
