package app.evvivo.render;

/**
 * Implemented by items that GlRenderer draws each frame and rebuilds when a surface is created.
 */
public abstract class RenderableLayer {
    /**
     * Draws the RenderableLayer to the {@link javax.microedition.khronos.opengles.GL10 GL10} renderer.
     */
    public abstract void draw();

    /**
     * Restore Resources if the EGL Surface was destroyed.
     */
    public abstract void surfaceCreated();
}
