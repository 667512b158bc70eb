/*
 * An immutable value: all five fields are final and are set once in the constructor, which stores
 * its arguments unchecked, so a null id or position is kept as given. The class only carries the
 * choice made elsewhere and opens nothing itself. The same camera is addressed by cameraId
 * whichever API usingCamera2 selects, and keepOpen is read by the state handlers when they stop.
 */
package com.evvivo.common.camera.internal;

import com.evvivo.common.camera.CameraSettings;

/**
 * One device camera as CameraProvider chose it: its id, what was asked for, and whether it is
 * driven through Camera2 or the legacy Camera API.
 */
public final class AndroidCamera {
    /** The Camera2 id; the legacy Camera API opens the same camera by this id as its index. */
    public final String cameraId;
    public final CameraSettings.CameraPosition cameraPosition;
    public final CameraSettings.CameraResolution cameraResolution;
    /** When set, a state handler's stop leaves the device open and the next start reuses it. */
    public final boolean keepOpen;
    public final boolean usingCamera2;

    public AndroidCamera(final String cameraId, final CameraSettings.CameraPosition cameraPosition,
                         final CameraSettings.CameraResolution cameraResolution, final boolean keepOpen,
                         final boolean usingCamera2) {
        this.cameraId = cameraId;
        this.cameraPosition = cameraPosition;
        this.cameraResolution = cameraResolution;
        this.keepOpen = keepOpen;
        this.usingCamera2 = usingCamera2;
    }

    /**
     * Returns the public field usingCamera2 unchanged, so callers may read either.
     */
    public boolean isUsingCamera2() {
        return usingCamera2;
    }
}
