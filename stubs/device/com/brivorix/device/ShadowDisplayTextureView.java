// The phone's part (not app code): the display giving a TextureView its surface.
package com.brivorix.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * On a phone a TextureView gets its SurfaceTexture from the hardware-accelerated window when it is
 * first drawn; Robolectric draws in software, so it never gets one. Here the surface is given when
 * the app sets its listener on an attached view, and the listener hears it is available.
 */
@Implements(TextureView.class)
public class ShadowDisplayTextureView extends ShadowTextureView {
    @RealObject private TextureView textureView;

    @Implementation
    protected void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        reflector(TextureViewReflector.class, textureView).setSurfaceTextureListener(listener);
        // Unlike Android, a view that is still detached when the listener is set never gets a
        // surface later, because nothing here provides one on attach or draw.
        if (listener != null && textureView.isAttachedToWindow() && !textureView.isAvailable()) {
            SurfaceTexture surface = new SurfaceTexture(false);
            textureView.setSurfaceTexture(surface);
            listener.onSurfaceTextureAvailable(surface, textureView.getWidth(), textureView.getHeight());
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener);
    }
}
