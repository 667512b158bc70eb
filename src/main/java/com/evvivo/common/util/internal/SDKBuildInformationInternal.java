package com.evvivo.common.util.internal;

import com.evvivo.common.util.SDKBuildInformation;

/**
 * The build information of this SDK.
 */
public final class SDKBuildInformationInternal implements SDKBuildInformation {
}
