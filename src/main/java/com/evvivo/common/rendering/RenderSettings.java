/*
 * A non-instantiable holder of two enums.
 */
package com.evvivo.common.rendering;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Rendering options. The enum ordinals cross into native code, so their order is fixed.
 */
@PublicApi
public final class RenderSettings {
    private RenderSettings() {
    }

    @PublicApi
    public enum RenderingAPI {
        /**
         * Inserting or swapping constants changes the ordinals that native code receives: here 0
         * for OPENGL_ES_3 and 1 for OPENGL_ES_2.
         */
        OPENGL_ES_3,
        OPENGL_ES_2
    }

    @PublicApi
    public enum ExternalOpenGLESRenderDestination {
        SCREEN,
        TEXTURE
    }
}
