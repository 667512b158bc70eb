/*
 * Wraps an instant target with three native handles, set once in the constructor, and reads its
 * matrices from native code. getViewMatrix sends only the first handle, whereas the
 * model-view-projection and projection getters send all three in the order they were given. No
 * Java-side state changes after construction, so repeated calls differ only if the native results
 * do.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.internal.annotations.RuntimeApi;
import com.evvivo.tracker.InstantTarget;

@RuntimeApi
public final class InstantTargetInternal implements InstantTarget {

    public final long nativeHandle;
    public final long secondNativeHandle;
    public final long thirdNativeHandle;

    @RuntimeApi
    public InstantTargetInternal(long pose1NativeHandle, long pose2NativeHandle, long pose3NativeHandle) {
        this.nativeHandle = pose1NativeHandle;
        this.secondNativeHandle = pose2NativeHandle;
        this.thirdNativeHandle = pose3NativeHandle;
    }

    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle, long secondNativeHandle, long thirdNativeHandle);
    private native float[] nativeGetProjectionMatrix(long nativeHandle, long secondNativeHandle, long thirdNativeHandle);
    private native float[] nativeGetViewMatrix(long nativeHandle);

    @Override
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativeHandle, secondNativeHandle, thirdNativeHandle);
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativeHandle, secondNativeHandle, thirdNativeHandle);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(nativeHandle);
    }
}
