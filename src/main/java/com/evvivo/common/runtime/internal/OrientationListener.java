/*
 * RuntimeController calls this on start, and afterwards only when the rotation differs.
 */
package com.evvivo.common.runtime.internal;

/**
 * Hears the display's rotation change (one of the Surface.ROTATION_* values).
 */
public interface OrientationListener {
    void onOrientationChanged(int orientation);
}
