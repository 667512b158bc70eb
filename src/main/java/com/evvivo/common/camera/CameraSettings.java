/*
 * Only a namespace for five public enums; the private constructor prevents instances. Because
 * native code reads the ordinals, a new constant must go at the end: inserting one before BACK
 * would move BACK from 2 to 3.
 */
package com.evvivo.common.camera;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Camera options of the startup configuration and the camera manager. The enum ordinals cross
 * into native code, so their order is fixed.
 */
@PublicApi
public final class CameraSettings {
    private CameraSettings() {
    }

    @PublicApi
    public enum CameraPosition {
        DEFAULT,
        FRONT,
        BACK
    }

    @PublicApi
    public enum CameraResolution {
        AUTO,
        SD_640x480,
        HD_1280x720,
        FULL_HD_1920x1080
    }

    @PublicApi
    public enum CameraFocusMode {
        CONTINUOUS,
        ONCE,
        OFF
    }

    @PublicApi
    public enum Camera2SupportLevel {
        LEGACY,
        LIMITED,
        FULL
    }

    @PublicApi
    public enum TorchMode {
        OFF,
        ON,
        AUTO
    }
}
