/*
 * Exposes an initialization pose's matrices by forwarding up to three native handles to native
 * methods. The model-view-projection and projection getters pass all three handles, while the
 * view-matrix getter passes only the first, so the second and third handles matter only for the
 * first two matrices. All handles are fixed at construction.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.internal.annotations.RuntimeApi;
import com.evvivo.tracker.InitializationPose;

@RuntimeApi
public final class InitializationPoseInternal implements InitializationPose {
    public final long nativeHandle;
    public final long secondNativeHandle;
    public final long thirdNativeHandle;

    @RuntimeApi
    public InitializationPoseInternal(long pose1NativeHandle, long pose2NativeHandle, long pose3NativeHandle) {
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
