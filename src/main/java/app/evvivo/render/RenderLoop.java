/*
 * Holds the surface that RenderLoopTask redraws, a timer field and a target frame rate.
 */
package app.evvivo.render;

import java.util.Timer;

public final class RenderLoop {
    public RenderSurfaceView surface;
    public Timer timer;
    public int fps;

    public RenderLoop(RenderSurfaceView view, int fps) {
        this.surface = view;
        this.fps = fps;
    }

}
