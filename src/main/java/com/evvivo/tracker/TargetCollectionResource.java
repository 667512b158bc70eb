package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Holds the information required to load a collection of targets to use for your trackers.
 * It can be local, meaning it is stored on the device you are running Evvivo or remote, meaning that it will be loaded from the cloud.
 * The internal files or cloud services where evvivo requests the collection from are based on the standard zip development format,
 * named with a file extension 'wtc'.
 */
@PublicApi
public interface TargetCollectionResource {

    /**
     * Starts loading the target collection.
     *
     * @param completionCallback Callback to be executed.
     */
    @PublicApi
    void load(TargetCollectionResourceLoadingCallback completionCallback);

    /**
     * Queries if the download is currently loading.
     *
     * @return true if currently loading.
     */
    @PublicApi
    boolean isLoading();

    /**
     * Retrieve the path of the local target collection.
     *
     * @return The path of the local target collection
     */
    @PublicApi
    String getURL();

    /**
     * Sets the state to cancel the download.
     */
    @PublicApi
    void cancel();
}
