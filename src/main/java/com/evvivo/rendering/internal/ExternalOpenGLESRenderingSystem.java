/*
 * Two setters choose the destination, screen or texture, and the texture id for the camera frame.
 * update and draw take no arguments.
 */
package com.evvivo.rendering.internal;

import com.evvivo.common.annotations.api.PublicApi;
import com.evvivo.common.rendering.RenderSettings;

/**
 * The rendering system of the external mode, driven by the app's GL thread.
 */
@PublicApi
public interface ExternalOpenGLESRenderingSystem {
    @PublicApi
    void setRenderDestination(RenderSettings.ExternalOpenGLESRenderDestination renderDestination);

    @PublicApi
    void setCameraFrameRenderingTargetTextureId(int textureId);

    @PublicApi
    void update();

    @PublicApi
    void draw();
}
