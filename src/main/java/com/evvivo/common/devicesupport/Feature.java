/*
 * Four feature constants a caller asks about; their declaration order fixes their ordinals.
 */
package com.evvivo.common.devicesupport;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * The features a device can be asked about with EvvivoSDK.isDeviceSupporting.
 */
@PublicApi
public enum Feature {
    IMAGE_TRACKING,
    OBJECT_TRACKING,
    INSTANT_TRACKING,
    GEO
}
