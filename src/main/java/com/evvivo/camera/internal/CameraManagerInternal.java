/*
 * Implements CameraManager as a thin bridge to native code: each interface method passes the
 * stored nativeHandle, plus its own arguments, to a private native method of matching name and
 * returns that method's result unchanged. The Java side does no checking, clamping or caching, so
 * ranges and error behavior for zoom, focus distance or point coordinates are whatever the native
 * side applies. Besides the handle, the only Java-side state is the listener, mirrored so
 * getListener can answer without crossing into native code. Instances are built around a handle
 * obtained elsewhere and passed to the RuntimeApi constructor.
 */
package com.evvivo.camera.internal;

import com.evvivo.camera.CameraManager;
import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.annotations.api.RuntimeApi;
import com.evvivo.common.camera.CameraSettings;

@RuntimeApi
public final class CameraManagerInternal implements CameraManager {
    /**
     * Set once in the constructor and passed as the first argument to every native method; being
     * final, it cannot be swapped afterwards. Nothing here checks whether the handle is zero or
     * still valid before use.
     */
    public final long nativeHandle;
    /**
     * Holds the last listener given to setListener, and stays null until then. Assigning it
     * directly changes only what getListener returns, because native code receives a listener only
     * through nativeSetListener.
     */
    public CameraManagerListener listener;

    @RuntimeApi
    public CameraManagerInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public void setFocusPointOfInterest(float x, float y) {
        nativeSetFocusPointOfInterest(nativeHandle, x, y);
    }

    @Override
    public void setExposurePointOfInterest(float x, float y) {
        nativeSetExposurePointOfInterest(nativeHandle, x, y);
    }

    @Override
    public boolean isFocusPointOfInterestSupported() {
        return nativeIsFocusPointOfInterestSupported(nativeHandle);
    }

    @Override
    public boolean isExposurePointOfInterestSupported() {
        return nativeIsExposurePointOfInterestSupported(nativeHandle);
    }

    @Override
    public CameraSettings.CameraFocusMode getFocusMode() {
        return nativeGetFocusMode(nativeHandle);
    }

    @Override
    public void setFocusMode(CameraSettings.CameraFocusMode mode) {
        nativeSetFocusMode(nativeHandle, mode);
    }

    @Override
    public float getManualFocusDistance() {
        return nativeGetManualFocusDistance(nativeHandle);
    }

    @Override
    public void setManualFocusDistance(float distanceInMeters) {
        nativeSetManualFocusDistance(nativeHandle, distanceInMeters);
    }

    @Override
    public boolean isManualFocusAvailable() {
        return nativeIsManualFocusAvailable(nativeHandle);
    }

    @Override
    public CameraSettings.CameraPosition getCameraPosition() {
        return nativeGetCameraPosition(nativeHandle);
    }

    @Override
    public void setCameraPosition(CameraSettings.CameraPosition cameraPosition) {
        nativeSetCameraPosition(nativeHandle, cameraPosition);
    }

    @Override
    public boolean isCameraFlashLightEnabled() {
        return nativeIsCameraFlashLightEnabled(nativeHandle);
    }

    @Override
    public void enableCameraFlashLight() {
        nativeEnableCameraFlashLight(nativeHandle);
    }

    @Override
    public void disableCameraFlashLight() {
        nativeDisableCameraFlashLight(nativeHandle);
    }

    @Override
    public float getCurrentZoomLevel() {
        return nativeGetCurrentZoomLevel(nativeHandle);
    }

    @Override
    public float getMaxZoomLevel() {
        return nativeGetMaxZoomLevel(nativeHandle);
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        nativeSetZoomLevel(nativeHandle, zoomLevel);
    }

    @Override
    public float getRenderingCorrectedFov() {
        return nativeGetRenderingCorrectedFov(nativeHandle);
    }

    @Override
    public void setRenderingCorrectedFovChangedListener(FovChangedListener listener) {
        // Unlike setListener, this listener goes to native code only, so no Java getter can return
        // it.
        nativeSetRenderingCorrectedFovChangedListener(nativeHandle, listener);
    }

    @Override
    public void setListener(CameraManagerListener listener) {
        // The field is set before the native call, so getListener already returns the new listener
        // even if nativeSetListener throws; null is stored and forwarded the same way.
        this.listener = listener;
        nativeSetListener(nativeHandle, listener);
    }

    @Override
    public CameraManagerListener getListener() {
        return listener;
    }

    @Override
    public void setTextureId(int textureId) {
        nativeSetTextureId(nativeHandle, textureId);
    }

    /**
     * JNI binds these methods by class and method name, and each takes the handle first. Renaming
     * them or changing their parameter types requires the matching native symbols to change too.
     */
    private native void nativeSetFocusPointOfInterest(long nativeHandle, float x, float y);

    private native void nativeSetExposurePointOfInterest(long nativeHandle, float x, float y);

    private native boolean nativeIsFocusPointOfInterestSupported(long nativeHandle);

    private native boolean nativeIsExposurePointOfInterestSupported(long nativeHandle);

    private native CameraSettings.CameraFocusMode nativeGetFocusMode(long nativeHandle);

    private native void nativeSetFocusMode(long nativeHandle, CameraSettings.CameraFocusMode mode);

    private native float nativeGetManualFocusDistance(long nativeHandle);

    private native void nativeSetManualFocusDistance(long nativeHandle, float distanceInMeters);

    private native boolean nativeIsManualFocusAvailable(long nativeHandle);

    private native CameraSettings.CameraPosition nativeGetCameraPosition(long nativeHandle);

    private native void nativeSetCameraPosition(long nativeHandle, CameraSettings.CameraPosition cameraPosition);

    private native boolean nativeIsCameraFlashLightEnabled(long nativeHandle);

    private native void nativeEnableCameraFlashLight(long nativeHandle);

    private native void nativeDisableCameraFlashLight(long nativeHandle);

    private native float nativeGetCurrentZoomLevel(long nativeHandle);

    private native float nativeGetMaxZoomLevel(long nativeHandle);

    private native void nativeSetZoomLevel(long nativeHandle, float zoomLevel);

    private native float nativeGetRenderingCorrectedFov(long nativeHandle);

    private native void nativeSetRenderingCorrectedFovChangedListener(long nativeHandle, FovChangedListener listener);

    private native void nativeSetListener(long nativeHandle, CameraManagerListener listener);

    private native void nativeSetTextureId(long nativeHandle, int textureId);
}
