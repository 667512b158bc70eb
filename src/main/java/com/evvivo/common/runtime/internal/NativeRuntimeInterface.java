/*
 * Wraps a native handle together with a RuntimeController that is built with this object, so start
 * and stop calls reach the controller. Each orientation change reported through the listener
 * method is passed to native code along with the stored handle.
 */
package com.evvivo.common.runtime.internal;

import android.content.Context;

import com.evvivo.common.CallStatus;
import com.evvivo.common.annotations.internal.RuntimeApi;

/**
 * Ties a native handle to a runtime controller and forwards orientation changes to the native side.
 */
@RuntimeApi
public final class NativeRuntimeInterface implements OrientationListener
{
	public final RuntimeController runtimeController;
	public final long nativeHandle;

	@RuntimeApi
	public NativeRuntimeInterface(Context context, long nativeHandle) {
		// The handle is set before the controller is built, so any callback the controller makes
		// on this object during construction already sees the handle.
		this.nativeHandle = nativeHandle;

		runtimeController = new RuntimeController(context, this);
	}

	@RuntimeApi
	public CallStatus start() {
		return runtimeController.start();
	}

	@RuntimeApi
	public void stop() {
		runtimeController.stop();
	}

	@Override
    public void onOrientationChanged(int orientation) {
        // The handle is passed with every call so native code can find its own object; a zero
        // handle is forwarded unchecked.
        orientationChangedNative(nativeHandle, orientation);
    }

	private native void orientationChangedNative(long nativeHandle, int orientation);
}
