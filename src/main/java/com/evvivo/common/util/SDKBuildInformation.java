package com.evvivo.common.util;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Facts about the SDK build.
 */
@PublicApi
public interface SDKBuildInformation {
}
