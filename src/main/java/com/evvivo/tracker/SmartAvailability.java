package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.annotation.api.RuntimeApi;

/**
 * Description of the Smart availability result obtained by querying.
 */
@PublicApi
@RuntimeApi
public enum SmartAvailability {

    /** This value means that a query has finished, and a new query has not been launched in-between. */
    @PublicApi
    @RuntimeApi
    INDETERMINATE_QUERY_FAILED,

    /** This value means that a query has been launched and is ongoing. No new query must be launched now. */
    @PublicApi
    @RuntimeApi
    CHECKING_QUERY_ONGOING,

    /** This value means that the Smart feature is not supported on this device. */
    @PublicApi
    @RuntimeApi
    UNSUPPORTED,

    /** This value means that the Smart feature is supported on this device, but requires an update. */
    @PublicApi
    @RuntimeApi
    SUPPORTED_UPDATE_REQUIRED,

    /** This value means that the Smart feature is supported on this device and is equally up to date. */
    @PublicApi
    @RuntimeApi
    SUPPORTED;
}
