/*
 * A TimerTask that asks its loop's surface to draw one frame on each run; nothing happens while
 * the surface is null.
 */
package app.evvivo.render;

import android.opengl.GLSurfaceView;

import java.util.TimerTask;

public final class RenderLoopTask extends TimerTask {
    public final RenderLoop loop;

    public RenderLoopTask(RenderLoop loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        GLSurfaceView view = this.loop.surface;
        if (view != null) {
            view.requestRender();
        }
    }
}
