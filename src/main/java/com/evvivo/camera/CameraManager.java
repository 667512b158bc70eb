/*
 * Declares the camera controls that EvvivoSDK.getCameraManager hands to callers: focus and
 * exposure points of interest, focus mode and manual focus distance, camera position, flash light,
 * zoom, a field-of-view value with its change listener, and a texture id. CameraManagerInternal
 * implements each method by forwarding it to native code.
 */
package com.evvivo.camera;

import com.evvivo.common.annotations.api.PublicApi;
import com.evvivo.common.camera.CameraSettings;

@PublicApi
public interface CameraManager {

    @PublicApi
    void setFocusPointOfInterest(float x, float y);

    @PublicApi
    void setExposurePointOfInterest(float x, float y);

    @PublicApi
    boolean isFocusPointOfInterestSupported();

    @PublicApi
    boolean isExposurePointOfInterestSupported();

    @PublicApi
    CameraSettings.CameraFocusMode getFocusMode();

    @PublicApi
    void setFocusMode(CameraSettings.CameraFocusMode mode);

    @PublicApi
    float getManualFocusDistance();

    @PublicApi
    void setManualFocusDistance(float distanceInMeters);

    @PublicApi
    boolean isManualFocusAvailable();

    @PublicApi
    CameraSettings.CameraPosition getCameraPosition();

    @PublicApi
    void setCameraPosition(CameraSettings.CameraPosition cameraPosition);

    @PublicApi
    boolean isCameraFlashLightEnabled();

    @PublicApi
    void enableCameraFlashLight();

    @PublicApi
    void disableCameraFlashLight();

    @PublicApi
    float getCurrentZoomLevel();

    @PublicApi
    float getMaxZoomLevel();

    @PublicApi
    void setZoomLevel(float zoomLevel);

    @PublicApi
    float getRenderingCorrectedFov();

    @PublicApi
    void setRenderingCorrectedFovChangedListener(FovChangedListener listener);

    /**
     * In CameraManagerInternal the listener given here is kept in a field, and that field is what
     * getListener returns, so the getter needs no native call.
     */
    @PublicApi
    void setListener(CameraManagerListener listener);

    @PublicApi
    CameraManagerListener getListener();

    @PublicApi
    void setTextureId(int textureId);

    @PublicApi
    interface FovChangedListener {
        @PublicApi
        void onFovChanged(float fieldOfViewAngle);
    }
}
