/*
 * Wraps a native rendering object for an external OpenGL ES setup. The constructor creates the
 * object and keeps its handle, and the other calls pass that handle to a native method. The
 * embedded RenderExtension receives the GL callbacks. Each drawn frame runs update and then draw.
 * Once separated updates are switched on, frames only draw, and update runs from onUpdate instead.
 */
package com.evvivo.rendering.internal;

import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.common.rendering.internal.SurfaceChangeListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ExternalOpenGLESRenderingSystemInternal implements ExternalOpenGLESRenderingSystem {

    /**
     * Returned by createNative and passed unchanged to every later native call, including
     * destroyNative.
     */
    public long nativeHandle;
    public SurfaceChangeListener surfaceChangeListener;
    /**
     * Its callbacks read the outer surfaceChangeListener field at call time, so reassigning that
     * public field redirects the next size change.
     */
    public RenderExtension renderExtension = new RenderExtension() {

        // Once set, update() is driven through onUpdate() instead of every drawn frame.
        public boolean separatedUpdatesEnabled = false;

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            // Reads the listener set in the constructor, so a listener passed in as null fails
            // here on the first surface change.
            surfaceChangeListener.surfaceChanged(width, height);
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDrawFrame(GL10 gl10) {

            // With separated updates on, skipping update here keeps logic from running both per
            // frame and in onUpdate.
            if (!separatedUpdatesEnabled) {
                update();
            }

            draw();
        }

        @Override
        public void useSeparatedRenderAndLogicUpdates() {
            // One-way switch: nothing in this class sets it back to false.
            separatedUpdatesEnabled = true;
        }

        @Override
        public void onUpdate() {
            update();
        }
    };


    public ExternalOpenGLESRenderingSystemInternal(RenderSettings.RenderingAPI renderingAPI, SurfaceChangeListener surfaceChangeListener) {
        // Only the enum's ordinal reaches native code, so reordering RenderingAPI constants
        // changes the value native code receives.
        nativeHandle = createNative(renderingAPI.ordinal());
        this.surfaceChangeListener = surfaceChangeListener;
    }

    private native long createNative(int renderingAPI);

    @Override
    public void setRenderDestination(RenderSettings.ExternalOpenGLESRenderDestination renderDestination) {
        // As with the constructor, the ordinal is what crosses to native code, so constant order
        // in ExternalOpenGLESRenderDestination matters.
        nativeSetRenderDestination(nativeHandle, renderDestination.ordinal());
    }

    private native void nativeSetRenderDestination(long nativeHandle, int renderDestination);

    @Override
    public void setCameraFrameRenderingTargetTextureId(int textureId) {
        nativeSetCameraFrameRenderingTargetTextureId(nativeHandle, textureId);
    }

    private native void nativeSetCameraFrameRenderingTargetTextureId(long nativeHandle, int textureId);

    @Override
    public void update() {
        this.nativeUpdate(nativeHandle);
    }

    private native void nativeUpdate(long nativeHandle);

    @Override
    public void draw() {
        this.nativeDraw(nativeHandle);
    }

    private native void nativeDraw(long nativeHandle);

    public long getNativeHandle() {
        return nativeHandle;
    }

    public void destroy() {
        destroyNative(nativeHandle);
    }

    private native void destroyNative(long nativeHandle);

    public RenderExtension getRenderExtension() {
        return renderExtension;
    }
}
