package com.evvivo.common.rendering;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Settings of the SDK's own rendering surface (internal rendering mode).
 */
@PublicApi
public interface InternalRendering {
}
