/*
 * Runs a per-vsync action on its own looper thread. start launches the thread and registers with
 * that thread's Choreographer; each doFrame re-registers before running the action, and stop
 * unregisters on the same thread and then quits it.
 */
package com.evvivo.common.rendering.internal;

import android.view.Choreographer;

import com.evvivo.common.util.internal.LooperThread;

public final class RenderThreadLoop implements Choreographer.FrameCallback {

    public final LooperThread renderThread;

    public FrameAction callback;

    public int frameRate;

    public RenderThreadLoop() {
        renderThread = new LooperThread("RenderThread");
    }

    public void stop() {
        renderThread.post(new Runnable() {
            @Override
            public void run() {
                // Choreographer.getInstance returns the calling thread's instance, so removal must
                // run on the render thread where the callback was posted.
                Choreographer.getInstance().removeFrameCallback(RenderThreadLoop.this);
            }
        });

        renderThread.quit();
    }

    public void setFrameRate(final int frameRate) {
        this.frameRate = frameRate;
    }

    public void start(FrameAction callback) {
        this.callback = callback;
        renderThread.start();

        renderThread.post(new Runnable() {
            @Override
            public void run() {
                // Registration happens on the render thread so frames are delivered there, not on
                // the caller's thread.
                Choreographer.getInstance().postFrameCallback(RenderThreadLoop.this);
            }
        });
    }

    @Override
    public void doFrame(final long frameTimeNanos) {
        // Choreographer callbacks fire once, so re-posting first keeps the loop running each
        // vsync.
        Choreographer.getInstance().postFrameCallback(this);
        callback.onFrame();
    }

    public interface FrameAction {
        void onFrame();
    }
}
