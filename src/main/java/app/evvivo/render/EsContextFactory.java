/*
 * Creates EGL contexts for a RenderSurfaceView. It asks for OpenGL ES 3 when the view's
 * supportsEs3 flag is set, and for ES 2 otherwise or when the ES 3 context cannot be created.
 */
package app.evvivo.render;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import kotlin.jvm.internal.Intrinsics;

public final class EsContextFactory implements GLSurfaceView.EGLContextFactory {
    public final int clientVersionAttr = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    public final float es2Version = 2.0f;
    public final float es3Version = 3.0f;
    public final RenderSurfaceView view;

    public EsContextFactory(RenderSurfaceView view) {
        this.view = view;
    }

    public final EGLContext createVersionedContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // The version floats are cast to int, so the list reads client version 2 ended by
        // EGL_NONE; a null egl yields null.
        int[] intArray = new int[]{this.clientVersionAttr, (int)this.es2Version, EGL10.EGL_NONE};
        return egl != null ? egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, intArray) : null;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        EGLContext eglContext;
        if (this.view.supportsEs3) {
            int[] es3Attributes = new int[]{this.clientVersionAttr, (int) this.es3Version, EGL10.EGL_NONE};
            if (egl != null) {
                eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, es3Attributes);
            } else {
                eglContext = null;
            }

            // Fall back to an ES 2 context when the ES 3 context could not be created
            if (!(!Intrinsics.areEqual(eglContext, EGL10.EGL_NO_CONTEXT)) && this.view.supportsEs2) {
                eglContext = this.createVersionedContext(egl, display, config);
            } else {
                Intrinsics.areEqual(eglContext, EGL10.EGL_NO_CONTEXT);
            }

        } else {
            // Taken whenever supportsEs3 is false.
            eglContext = this.createVersionedContext(egl, display, config);
        }

        return eglContext;

    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        // Nothing is destroyed when egl is null.
        if (egl != null) {
            egl.eglDestroyContext(display, context);
        }
    }
}
