/*
 * Camera settings and preview operations, reached through CameraController.getCameraControl, which
 * casts the active state handler to this type. Setters report their outcome as a CallStatus, and
 * getters wrap their result in a CallValue. Exposure modes use the same CameraFocusMode enum as
 * focus, and flash modes use the TorchMode enum.
 */
package com.evvivo.common.camera.internal;

import android.graphics.PointF;

import com.evvivo.common.CallStatus;
import com.evvivo.common.CallValue;
import com.evvivo.common.camera.CameraSettings;

import java.util.List;

public interface CameraControl {
    CallStatus setZoomLevel(float zoomLevel);

    CallStatus setFocusPoint(PointF point);

    CallStatus setFocusMode(CameraSettings.CameraFocusMode focusMode);

    CallStatus setTorchMode(CameraSettings.TorchMode torchMode);

    CallStatus startPreview();

    CallStatus stopPreview();

    CallStatus pausePreview();

    CallValue<List<CameraSettings.CameraPosition>> getCameraPositions();

    CallStatus setExposureCompensation(float exposureCompensation);

    CallStatus setExposurePoint(PointF exposure);

    CallStatus setExposureMode(CameraSettings.CameraFocusMode exposureMode);

    CallStatus setFlashMode(CameraSettings.TorchMode flashMode);

    CallValue<List<CameraSettings.CameraFocusMode>> getFocusModes();

    CallStatus setMaxZoomLevel(float zoomLevel);

    CallValue<CameraSettings.CameraFocusMode> getFocusMode();

    CallValue<Float> getZoomLevel();

    CallValue<Float> getMaxZoomLevel();

    CallValue<Float> getExposureCompensation();

    CallValue<CameraSettings.TorchMode> getTorchMode();
}
