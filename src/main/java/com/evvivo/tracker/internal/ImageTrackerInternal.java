/*
 * Forwards an image tracker's extended-tracking and distance-threshold settings to native code
 * through a mutable native pointer. The pointer starts at 0 until setNativePointer assigns it, and
 * every interface method passes whatever value it holds at call time.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.ImageTracker;

public final class ImageTrackerInternal implements ImageTracker {

    public long nativePointer;

    private native boolean nativeIsExtendedTrackingActive(long nativePointer);
    private native void nativeSetDistanceChangedThreshold(long nativePointer, int threshold);
    private native void nativeSetExtendedTargets(long nativePointer, String[] extendedTargets);
    private native void nativeStopExtendedTracking(long nativePointer);

    public long getNativePointer() {
        return nativePointer;
    }

    /**
     * Unlike the target wrappers, the pointer can be replaced, so later calls go to the new native
     * tracker.
     */
    public void setNativePointer(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    @Override
    public boolean isExtendedTrackingActive() {
        return nativeIsExtendedTrackingActive(nativePointer);
    }

    @Override
    public void setDistanceChangedThreshold(int threshold) {
        nativeSetDistanceChangedThreshold(nativePointer, threshold);
    }

    @Override
    public void setExtendedTargets(String[] extendedTargets) {
        nativeSetExtendedTargets(nativePointer, extendedTargets);
    }

    @Override
    public void stopExtendedTracking() {
        nativeStopExtendedTracking(nativePointer);
    }
}
