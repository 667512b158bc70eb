package com.evvivo.common.rendering.internal;

/**
 * What the internal rendering system reads from the app's side; it also hears surface changes.
 */
public interface InternalOpenGLESRenderingDataSource extends SurfaceChangeListener {
}
