/*
 * Keeps a final reference to the app's rendering settings for the rendering system to read.
 */
package com.evvivo.common.rendering.internal;

import com.evvivo.common.rendering.InternalRendering;

/**
 * Adapts the app's InternalRendering settings to the data source the internal rendering system
 * reads.
 */
public final class InternalRenderingAdapter implements InternalOpenGLESRenderingDataSource {
    public final InternalRendering internalRendering;

    public InternalRenderingAdapter(InternalRendering internalRendering) {
        this.internalRendering = internalRendering;
    }

    /**
     * Empty, so surface size changes that reach this adapter have no effect.
     */
    @Override
    public void surfaceChanged(int width, int height) {
    }
}
