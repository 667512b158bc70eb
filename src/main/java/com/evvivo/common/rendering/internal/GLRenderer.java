/*
 * Adapts GLSurfaceView's render-thread callbacks to a RenderingCallbacks delegate. Each frame
 * clears colour to transparent black and depth to 1.0, then asks the delegate to render and
 * finish; a size change sets the viewport to the whole surface and clears it before the delegate
 * hears of it.
 */
package com.evvivo.common.rendering.internal;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GLRenderer implements GLSurfaceView.Renderer {

    public final RenderingCallbacks delegate;

    public GLRenderer(final RenderingCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // 1.0 is the far end of the default depth range, so any fragment drawn afterward passes
        // the default depth test.
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        delegate.renderFrame();
        delegate.finishFrame();
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        // The viewport must match the new size before the delegate draws, or frames would keep the
        // old dimensions.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        delegate.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        delegate.onSurfaceCreated();
    }
}
