/*
 * Routes work to the thread's looper through one lazily made Handler, so the thread must be
 * started before the first post.
 */
package com.evvivo.common.util.internal;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A thread with a looper that runs the work posted to it, in order.
 */
public final class LooperThread extends HandlerThread {
    public Handler handler;

    public LooperThread(String name) {
        super(name);
    }

    /**
     * Runs the work on this thread; waits for the thread's looper if it has only just started.
     */
    public synchronized boolean post(Runnable work) {
        // getLooper blocks until the started thread has prepared its looper. synchronized keeps
        // two first posts from creating two handlers.
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler.post(work);
    }
}
