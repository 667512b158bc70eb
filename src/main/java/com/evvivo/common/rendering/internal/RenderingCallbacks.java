/*
 * Four hooks: two surface events, the second carrying the new width and height, and two
 * argument-less frame steps.
 */
package com.evvivo.common.rendering.internal;

/**
 * What GLRenderer asks of the rendering system on the GL thread.
 */
public interface RenderingCallbacks {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void renderFrame();

    void finishFrame();
}
