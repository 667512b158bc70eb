/*
 * Holds the default display fetched at start and a cached rotation. start registers for display
 * events on the main looper and then reports the current rotation itself; stop unregisters.
 * onDisplayChanged is the single path to the listener, and it drops events for other displays or
 * with an unchanged rotation.
 */
package com.evvivo.common.runtime.internal;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import com.evvivo.common.CallStatus;
import com.evvivo.common.internal.CallStatusInternal;
import com.evvivo.common.internal.EvvivoErrorInternal;

/**
 * Follows the rotation of the display the SDK runs on and reports it (the current one on start,
 * then every change) to its listener.
 */
public final class RuntimeController implements DisplayManager.DisplayListener {
    public final Context context;
    public final OrientationListener listener;
    public Display display;
    /**
     * -1 matches no Surface rotation value, so the first check after construction or stop always
     * reports.
     */
    public int rotation = -1;

    public RuntimeController(Context context, OrientationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public CallStatus start() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return CallStatusInternal.error(new EvvivoErrorInternal(
                    WindowServiceError.UnableToGetWindowServiceFromContext.getErrorCode(),
                    WindowServiceError.PACKAGE_NAME,
                    "Unable to get the window service from the given context."));
        }
        display = windowManager.getDefaultDisplay();
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.registerDisplayListener(this, new Handler(Looper.getMainLooper()));
        }
        // Called directly so the listener gets the starting rotation without waiting for a display
        // event.
        onDisplayChanged(display.getDisplayId());
        return CallStatusInternal.success();
    }

    public void stop() {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this);
        }
        // Resetting the cache makes the next start report the rotation even if it has not changed
        // in the meantime.
        rotation = -1;
    }

    @Override
    public void onDisplayChanged(int displayId) {
        // Events for any other display, and events arriving before start sets display, are
        // ignored.
        if (display == null || display.getDisplayId() != displayId) {
            return;
        }
        int current = display.getRotation();
        // Display events also come for changes other than rotation, and this comparison keeps them
        // from the listener. Example: with 1 cached, an event with rotation 1 does nothing, while
        // rotation 3 caches and reports 3.
        if (current != rotation) {
            rotation = current;
            listener.onOrientationChanged(current);
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
