/*
 * Presents a tracked image target through the ImageTarget interface by forwarding its fixed native
 * pointer to native methods for its name, id, scale, size, distance and matrices. The rectangle
 * getters allocate a fresh Rect, let native code fill it and then return it. The distance listener
 * is kept in a Java field as well as registered natively, so the getter answers from Java without
 * a native call.
 */
package com.evvivo.tracker.internal;

import android.graphics.Rect;

import com.evvivo.common.internal.annotations.RuntimeApi;
import com.evvivo.common.util.Vector2;
import com.evvivo.tracker.ImageTarget;

@RuntimeApi
public final class ImageTargetInternal implements ImageTarget {

    public final long nativePointer;
    /**
     * Written by setOnDistanceBetweenTargetsListener and read back by
     * getOnDistanceBetweenTargetsListener.
     */
    public OnDistanceBetweenTargetsListener distanceListener;

    @RuntimeApi
    public ImageTargetInternal(long nativeHandle) {
        this.nativePointer = nativeHandle;
    }

    private native float nativeGetDistanceToImageTarget(long nativeHandle, long otherNativeHandle);
    private native int nativeGetDistanceToTarget(long nativeHandle);
    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle);
    private native String nativeGetName(long nativeHandle);
    private native int nativeGetPhysicalTargetImageHeight(long nativeHandle);
    private native float[] nativeGetProjectionMatrix(long nativeHandle);
    private native void nativeGetTargetAreaInCameraFrame(long nativeHandle, Rect rect);
    private native void nativeGetTargetAreaInScreenSpace(long nativeHandle, Rect rect, float[] modelViewProjectionMatrix);
    private native Vector2<Float> nativeGetTargetScale(long nativeHandle);
    private native long nativeGetUniqueId(long nativeHandle);
    private native float[] nativeGetViewMatrix(long nativeHandle);
    private native void nativeSetOnDistanceBetweenTargetsListener(long nativeHandle, OnDistanceBetweenTargetsListener onDistanceBetweenTargetsListener);


    @Override
    public float getDistanceToImageTarget(ImageTarget otherImageTarget) {
        // The other target must be an ImageTargetInternal because its native pointer is needed:
        // any other ImageTarget implementation causes a ClassCastException, and null causes a
        // NullPointerException.
        final ImageTargetInternal other = (ImageTargetInternal) otherImageTarget;
        return nativeGetDistanceToImageTarget(nativePointer, other.nativePointer);
    }

    @Override
    public int getDistanceToTarget() {
        return nativeGetDistanceToTarget(nativePointer);
    }

    @Override
    @Deprecated
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativePointer);
    }

    @Override
    public String getName() {
        return nativeGetName(nativePointer);
    }

    @Override
    public int getPhysicalTargetImageHeight() {
        return nativeGetPhysicalTargetImageHeight(nativePointer);
    }

    @Override
    @Deprecated
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativePointer);
    }

    @Override
    public Rect getTargetAreaInCameraFrame() {
        // Native code fills this output Rect in place; creating a new Rect on each call keeps the
        // results of separate calls from sharing one object.
        Rect rect = new Rect();
        nativeGetTargetAreaInCameraFrame(nativePointer, rect);
        return rect;
    }

    @Override
    public Rect getTargetAreaInScreenSpace(float[] modelViewProjectionMatrix) {
        final Rect rect = new Rect();
        // The caller's matrix is passed unchanged to native code, which writes the resulting
        // screen area into this Rect.
        nativeGetTargetAreaInScreenSpace(nativePointer, rect, modelViewProjectionMatrix);
        return rect;
    }

    @Override
    public Vector2<Float> getTargetScale() {
        return nativeGetTargetScale(nativePointer);
    }

    @Override
    public long getUniqueId() {
        return nativeGetUniqueId(nativePointer);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(nativePointer);
    }

    @Override
    public void setOnDistanceBetweenTargetsListener(OnDistanceBetweenTargetsListener listener) {
        this.distanceListener = listener;
        // Both the Java field and the native side receive the same listener, including null.
        nativeSetOnDistanceBetweenTargetsListener(nativePointer, listener);
    }

    @Override
    public OnDistanceBetweenTargetsListener getOnDistanceBetweenTargetsListener() {
        return distanceListener;
    }
}
