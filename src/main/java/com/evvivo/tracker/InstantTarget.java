package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * The target an instant tracker tracks.
 */
@PublicApi
public interface InstantTarget extends Target {
}
