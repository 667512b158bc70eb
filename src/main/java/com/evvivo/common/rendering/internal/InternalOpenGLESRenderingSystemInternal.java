/*
 * Java side of a natively implemented rendering system, reached through the handle that
 * createNative returns. The constructor passes the requested APIs to native code as enum ordinals
 * and defaults to OpenGL ES 2 when none are given. View and API queries are forwarded with the
 * handle, and release destroys the native object.
 */
package com.evvivo.common.rendering.internal;

import android.opengl.GLSurfaceView;

import com.evvivo.common.rendering.RenderSettings.RenderingAPI;

import java.util.List;

public final class InternalOpenGLESRenderingSystemInternal implements RenderingSystem {

    public final InternalOpenGLESRenderingDataSource dataSource;
    /**
     * Opaque native pointer; every native call below receives it.
     */
    public long handle;

    public InternalOpenGLESRenderingSystemInternal(List<RenderingAPI> requiredAPIs, InternalOpenGLESRenderingDataSource dataSource, boolean eglContextSharingEnabled) {
        this.dataSource = dataSource;
        final int[] apis;
        // An empty list means no preference, so a single OPENGL_ES_2 entry is sent.
        if(requiredAPIs.isEmpty()) {
            apis = new int[]{RenderingAPI.OPENGL_ES_2.ordinal()};
        } else {
            apis = new int[requiredAPIs.size()];
            for (int i = 0; i < requiredAPIs.size(); ++i) {
                apis[i] = requiredAPIs.get(i).ordinal();
            }
        }
        handle = createNative(apis, dataSource, eglContextSharingEnabled);
    }

    @Override
    public GLSurfaceView getGLView() {
        return nativeGetGLView(handle);
    }

    @Override
    public RenderingAPI getRenderingAPI() {
        // The native side returns an ordinal, so RenderingAPI's constant order must match what
        // native code uses in both directions.
        return RenderingAPI.values()[nativeGetRenderingAPI(handle)];
    }

    public long getNativeHandle() {
        return handle;
    }

    public InternalOpenGLESRenderingDataSource getDataSource() {
        return this.dataSource;
    }

    public void release() {
        // getGLView and getRenderingAPI use this same handle, so they belong before this call.
        destroyNative(handle);
    }

    private native long createNative(final int[] requiredAPIs, final InternalOpenGLESRenderingDataSource dataSource, final boolean eglContextSharingEnabled);
    private native GLSurfaceView nativeGetGLView(final long handle);
    private native int nativeGetRenderingAPI(final long handle);
    private native void destroyNative(final long handle);

}
