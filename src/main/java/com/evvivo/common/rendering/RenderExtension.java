/*
 * The three GL methods take the same arguments as GLSurfaceView.Renderer's, so an app renderer can
 * forward each call unchanged. The other four methods take no arguments.
 */
package com.evvivo.common.rendering;

import com.evvivo.common.annotations.api.PublicApi;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Handed to the app in external rendering mode: the app calls it from its own GL renderer so the
 * SDK updates tracking and draws the camera frame.
 */
@PublicApi
public interface RenderExtension {
    @PublicApi
    void onSurfaceCreated(GL10 gl, EGLConfig config);

    @PublicApi
    void onSurfaceChanged(GL10 gl, int width, int height);

    @PublicApi
    void onDrawFrame(GL10 gl);

    @PublicApi
    void onResume();

    @PublicApi
    void onPause();

    @PublicApi
    void useSeparatedRenderAndLogicUpdates();

    @PublicApi
    void onUpdate();
}
