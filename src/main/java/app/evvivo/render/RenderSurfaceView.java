/*
 * A translucent GLSurfaceView that renders on demand with a GlRenderer. It gets its EGL context
 * from EsContextFactory and forwards pause and resume to the renderer's extension.
 */
package app.evvivo.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import kotlin.collections.CollectionsKt;

import com.evvivo.common.rendering.RenderExtension;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RenderSurfaceView extends GLSurfaceView {
    public final EsContextFactory contextFactory = new EsContextFactory(this);
    public GlRenderer renderer;
    public enum GlEsVersion {
        OPEN_GL_ES_2,
        OPEN_GL_ES_3;
    }

    public boolean supportsEs2;
    public boolean supportsEs3;

    public RenderSurfaceView(Context context, GlRenderer renderer) {
        super(context, null);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (renderer == null) {
            Intrinsics.checkNotNullParameter(renderer, "renderer");
            throw null;
        }
        // For an Activity that is already finishing, all setup is skipped and renderer stays null.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            // The list holds only null, so both version flags come out false and the context
            // factory builds an ES 2 context.
            List versions = CollectionsKt.listOf((Object) null);
            this.renderer = renderer;
            this.supportsEs3 = versions.contains(GlEsVersion.OPEN_GL_ES_3);
            this.supportsEs2 = versions.contains(GlEsVersion.OPEN_GL_ES_2);
            // GLSurfaceView needs the context factory and the config chooser set before
            // setRenderer is called.
            setEGLContextFactory(contextFactory);
            // 8 bits for each RGBA channel, a 16-bit depth buffer and no stencil.
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            setRenderer(this.renderer);
            // Frames are drawn only when requestRender is called, as RenderLoopTask does.
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        GlRenderer renderer = this.renderer;
        RenderExtension renderExtension = null;
        if (renderer != null) {
            renderExtension = renderer.extension;
        }
        // renderer or its extension may be null, and then only the base view pauses.
        if (renderExtension != null) {
            renderExtension.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GlRenderer renderer = this.renderer;
        RenderExtension renderExtension = null;
        if (renderer != null) {
            renderExtension = renderer.extension;
        }
        if (renderExtension != null) {
            renderExtension.onResume();
        }
    }
}
