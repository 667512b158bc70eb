// Stand-in for the evvivo native engine (see EvvivoEngine): the camera's torch.
package com.brivorix.device.evvivo;

import com.evvivo.camera.internal.CameraManagerInternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CameraManagerInternal.class)
public class ShadowCameraManagerInternal {
    private boolean flashLight;

    @Implementation
    protected boolean nativeIsCameraFlashLightEnabled(long nativeHandle) {
        return flashLight;
    }

    @Implementation
    protected void nativeEnableCameraFlashLight(long nativeHandle) {
        flashLight = true;
    }

    @Implementation
    protected void nativeDisableCameraFlashLight(long nativeHandle) {
        flashLight = false;
    }
}
