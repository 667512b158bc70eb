/*
 * Lifecycle contract that CameraController swaps between Camera2 and legacy handlers.
 */
package com.evvivo.common.camera.internal;

public interface CameraStateHandler {
    void start();
    void stop();
    void setActiveCamera(AndroidCamera androidCamera);
    AndroidCamera getActiveCamera();
}
