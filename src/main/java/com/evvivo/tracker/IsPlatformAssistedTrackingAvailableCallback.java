/*
 * One method, handed a SmartAvailability value that describes platform-assisted tracking on this
 * device.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Told how far the platform (for example ARCore) can assist tracking on this device.
 */
@PublicApi
public interface IsPlatformAssistedTrackingAvailableCallback {
    @PublicApi
    void onAvailabilityChanged(SmartAvailability availability);
}
