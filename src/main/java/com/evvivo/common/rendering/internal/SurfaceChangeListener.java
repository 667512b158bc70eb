/*
 * Callback receiving a surface's new width and height.
 */
package com.evvivo.common.rendering.internal;

import com.evvivo.common.annotations.internal.RuntimeApi;

public interface SurfaceChangeListener {
    @RuntimeApi
    void surfaceChanged(final int width, final int height);
}
