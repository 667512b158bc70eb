/*
 * Every method forwards the stored native pointer to a matching native function, so the Java
 * object holds no state of its own. Loading, progress, the URL and cancellation all live on the
 * native side. The pointer comes from the constructor, which the RuntimeApi mark shows is reached
 * from native code.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.internal.annotations.RuntimeApi;
import com.evvivo.tracker.TargetCollectionResource;
import com.evvivo.tracker.TargetCollectionResourceLoadingCallback;

/**
 * Thin wrapper around a native target collection (a file of targets, local or at a URL).
 */
@RuntimeApi
public final class TargetCollectionResourceInternal implements TargetCollectionResource {
    public final long nativePointer;

    @RuntimeApi
    public TargetCollectionResourceInternal(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    /**
     * Each native method takes the pointer explicitly instead of reading the field. Load reports
     * completion through the callback rather than a return value.
     */
    private native void nativeLoad(long nativePointer, TargetCollectionResourceLoadingCallback completionCallback);
    private native boolean nativeIsLoading(long nativePointer);
    private native String nativeGetURL(long nativePointer);
    private native void nativeCancel(long nativePointer);

    public long getNativePointer() {
        return nativePointer;
    }

    @Override
    public void load(TargetCollectionResourceLoadingCallback completionCallback) {
        nativeLoad(nativePointer, completionCallback);
    }

    @Override
    public boolean isLoading() {
        return nativeIsLoading(nativePointer);
    }

    @Override
    public String getURL() {
        return nativeGetURL(nativePointer);
    }

    @Override
    public void cancel() {
        nativeCancel(nativePointer);
    }
}
