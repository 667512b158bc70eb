/*
 * Callbacks only, with no state; onError alone carries an EvvivoError, separate from
 * onCameraOpenAbort.
 */
package com.evvivo.camera;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotations.api.PublicApi;

/**
 * Hears the camera open, close and fail.
 */
@PublicApi
public interface CameraManagerListener {
    @PublicApi
    void onCameraOpened();

    @PublicApi
    void onCameraClosed();

    @PublicApi
    void onCameraOpenAbort();

    @PublicApi
    void onError(EvvivoError error);
}
