/*
 * Exposes the GLSurfaceView it draws into and which of RenderSettings' two OpenGL ES versions it
 * uses.
 */
package com.evvivo.common.rendering.internal;

import android.opengl.GLSurfaceView;

import com.evvivo.common.rendering.RenderSettings.RenderingAPI;

/**
 * A rendering system of the internal mode: it owns the GL view and knows which API it runs.
 */
public interface RenderingSystem {
    GLSurfaceView getGLView();

    RenderingAPI getRenderingAPI();
}
