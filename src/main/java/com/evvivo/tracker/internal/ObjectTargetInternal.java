/*
 * Exposes a tracked object's name, scale and matrices by forwarding native handles to native
 * methods. The first handle is used alone for the name, scale and view matrix, while the
 * model-view-projection and projection getters pass all three handles in constructor order. Scale
 * comes back as a three-component vector, unlike the two-component scale of an image target.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.internal.annotations.RuntimeApi;
import com.evvivo.common.util.Vector3;
import com.evvivo.tracker.ObjectTarget;

@RuntimeApi
public final class ObjectTargetInternal implements ObjectTarget {

    /**
     * Every native method receives nativeHandle; the other two handles reach native code only
     * through the combined-matrix getters.
     */
    public final long nativeHandle;
    public final long secondNativeHandle;
    public final long thirdNativeHandle;

    @RuntimeApi
    public ObjectTargetInternal(long pose1NativeHandle, long pose2NativeHandle, long pose3NativeHandle) {
        this.nativeHandle = pose1NativeHandle;
        this.secondNativeHandle = pose2NativeHandle;
        this.thirdNativeHandle = pose3NativeHandle;
    }

    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle, long secondNativeHandle, long thirdNativeHandle);

    private native String nativeGetName(long nativeHandle);

    private native float[] nativeGetProjectionMatrix(long nativeHandle, long secondNativeHandle, long thirdNativeHandle);

    private native Vector3<Float> nativeGetTargetScale(long nativeHandle);

    private native float[] nativeGetViewMatrix(long nativeHandle);

    @Override
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativeHandle, secondNativeHandle, thirdNativeHandle);
    }

    @Override
    public String getName() {
        return nativeGetName(nativeHandle);
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativeHandle, secondNativeHandle, thirdNativeHandle);
    }

    @Override
    public Vector3<Float> getTargetScale() {
        return nativeGetTargetScale(nativeHandle);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(nativeHandle);
    }
}
