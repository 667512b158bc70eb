/*
 * Draws each frame for the GL surface: it clears colour and depth, lets the SDK render extension
 * update and draw, then draws the scene layers followed by the overlay layers. A perspective
 * projection matrix is rebuilt on camera field-of-view changes, using the surface size stored by
 * onSurfaceChanged.
 */
package app.evvivo.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.evvivo.camera.CameraManager;
import com.evvivo.common.rendering.RenderExtension;

import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlRenderer implements GLSurfaceView.Renderer, CameraManager.FovChangedListener {

    public RenderExtension extension;
    public final float[] projectionMatrix;
    /**
     * TreeMaps keep layers sorted by key, so "a" is drawn before "b". Scene objects draw before
     * overlays, which leaves overlays on top.
     */
    public final TreeMap<String, RenderableLayer> sceneObjects;
    public int surfaceHeight;
    public final TreeMap<String, RenderableLayer> overlays;
    public int surfaceWidth;


    public GlRenderer(RenderExtension extension) {
        super();
        this.projectionMatrix = new float[16];
        this.sceneObjects = new TreeMap();
        this.overlays = new TreeMap();
        if (extension != null) {
            // Each frame, onDrawFrame below calls the extension's onUpdate and then its
            // onDrawFrame.
            extension.useSeparatedRenderAndLogicUpdates();
        }
        this.extension = extension;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        RenderExtension extension = this.extension;
        if (extension != null) {
            extension.onUpdate();
            extension.onDrawFrame( gl);
        }
        for (Map.Entry<String, RenderableLayer> sceneObject : this.sceneObjects.entrySet()) {
            sceneObject.getValue().draw();
        }
        for (Map.Entry<String, RenderableLayer> overlay : this.overlays.entrySet()) {
            overlay.getValue().draw();
        }
    }

    @Override
    public synchronized void onFovChanged(float fieldOfView) {
        // Skipped until onSurfaceChanged gives a non-zero size, which keeps the height divisor
        // from being zero. For example, 1080x1920 gives an aspect of 0.5625, with near and far
        // planes at 0.05 and 5000.
        if (!(this.surfaceWidth == 0 || this.surfaceHeight == 0)) {
            Matrix.perspectiveM(this.projectionMatrix, 0, fieldOfView, ((float) this.surfaceWidth) / ((float) this.surfaceHeight), 0.05f, 5000.0f);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        RenderExtension extension = this.extension;
        if (extension != null) {
            extension.onSurfaceChanged( gl, width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        RenderExtension extension = this.extension;
        if (extension != null) {
            extension.onSurfaceCreated( gl, config);
        }
        // Layers recreate their GL resources after the extension does, since a new surface drops
        // the ones made before.
        for (Map.Entry<String, RenderableLayer> sceneObject : this.sceneObjects.entrySet()) {
            sceneObject.getValue().surfaceCreated();
        }
        for (Map.Entry<String, RenderableLayer> overlay : this.overlays.entrySet()) {
            overlay.getValue().surfaceCreated();
        }
    }
}
