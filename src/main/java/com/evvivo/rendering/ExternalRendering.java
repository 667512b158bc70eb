/*
 * A single hook that hands the app a RenderExtension, whose surface and frame methods the app's
 * own GL renderer then calls.
 */
package com.evvivo.rendering;

import com.evvivo.common.annotations.api.PublicApi;
import com.evvivo.common.rendering.RenderExtension;

/**
 * Implemented by an app that renders itself: it receives the SDK's render extension once the SDK
 * is created.
 */
@PublicApi
public interface ExternalRendering {
    @PublicApi
    void onRenderExtensionCreated(RenderExtension renderExtension);
}
