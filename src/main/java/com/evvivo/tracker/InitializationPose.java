package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Where an instant tracker would start tracking while it initializes.
 */
@PublicApi
public interface InitializationPose extends Target {
}
