/*
 * Plain mutable settings, held in public fields with defaults. Several of them (camera2Enabled,
 * minCamera2SupportLevel, the focus mode and the manual focus distance) have getters but no
 * setter, so they change only through the field. Subclasses decide which origin strings are valid
 * and which origin a new instance starts with.
 */
package com.evvivo.common.startup;

import com.evvivo.common.annotations.api.PublicApi;
import com.evvivo.common.camera.CameraSettings;

/**
 * What the SDK is started with: the license key and the camera it opens. Subclasses say which
 * origins (the API the SDK is driven from) they accept.
 */
@PublicApi
public abstract class StartupConfiguration {
    /**
     * This initializer calls the subclass's getDefaultOrigin while this class is being
     * constructed. That happens before the subclass's own field initializers and constructor run,
     * so the method sees those fields at their default values.
     */
    public String origin = getDefaultOrigin();
    public String licenseKey = "";
    public boolean camera2Enabled = true;
    public CameraSettings.Camera2SupportLevel minCamera2SupportLevel = CameraSettings.Camera2SupportLevel.FULL;
    public CameraSettings.CameraPosition cameraPosition = CameraSettings.CameraPosition.DEFAULT;
    public CameraSettings.CameraResolution cameraResolution = CameraSettings.CameraResolution.SD_640x480;
    public CameraSettings.CameraFocusMode cameraFocusMode = CameraSettings.CameraFocusMode.CONTINUOUS;
    public float cameraManualFocusDistance = -1f;

    /**
     * Takes no argument, so it judges whatever the origin field holds when it is called.
     */
    public abstract boolean isValidOrigin();

    public abstract String getDefaultOrigin();

    @PublicApi
    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    @PublicApi
    public String getLicenseKey() {
        return licenseKey;
    }

    @PublicApi
    public boolean isCamera2Enabled() {
        return camera2Enabled;
    }

    @PublicApi
    public CameraSettings.Camera2SupportLevel getMinCamera2SupportLevel() {
        return minCamera2SupportLevel;
    }

    @PublicApi
    public void setCameraPosition(CameraSettings.CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    @PublicApi
    public CameraSettings.CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    @PublicApi
    public void setCameraResolution(CameraSettings.CameraResolution cameraResolution) {
        this.cameraResolution = cameraResolution;
    }

    @PublicApi
    public CameraSettings.CameraResolution getCameraResolution() {
        return cameraResolution;
    }

    @PublicApi
    public CameraSettings.CameraFocusMode getCameraFocusMode() {
        return cameraFocusMode;
    }

    @PublicApi
    public float getCameraManualFocusDistance() {
        return cameraManualFocusDistance;
    }
}
