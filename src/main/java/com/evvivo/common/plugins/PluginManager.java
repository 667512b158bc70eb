package com.evvivo.common.plugins;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Manager of the plugins registered with an SDK instance (the app registers none).
 */
@PublicApi
public interface PluginManager {
}
