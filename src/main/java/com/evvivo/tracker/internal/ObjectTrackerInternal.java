/*
 * Forwards an object tracker's extended-target settings to native code through a public, mutable
 * native pointer. The pointer starts at 0 and can be replaced with setNativePointer, and each call
 * uses the value held at that moment.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.ObjectTracker;

public class ObjectTrackerInternal implements ObjectTracker {
    public long nativePointer;

    private native void nativeSetExtendedTargets(long nativePointer, String[] extendedTargets);
    private native void nativeStopExtendedTracking(long nativePointer);

    public long getNativePointer() {
        return nativePointer;
    }

    public void setNativePointer(long nativePointer) {
        this.nativePointer = nativePointer;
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
