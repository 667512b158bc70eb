package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * The TrackerManager is the factory class for all trackers in the Evvivo Android SDK
 * and allows you to create, manage and destroy the different tracker instances.<br>
 */
@PublicApi
public interface TrackerManager {

    /**
     * Creates an image tracker that is linked to a TargetCollectionResource.
     * This allows the image tracker to track the images included in the TargetCollectionResource.
     * The resource can be local or remote. The target collection will be loaded when the image tracker is created.
     * If a target collections was (partially) already loaded, it will not load it again and eventually call back immediately.
     *
     * @param targetCollectionResource the collection of targets to use for tracking. it will be loaded automatically.
     * @param imageTrackerListener     a listener to get notified of events from the image tracker.
     * @param imageTrackerConfiguration the image tracker configuration wrapping configurable options associated with the image tracker.
     * @return an ImageTracker instance or null if it cannot be created.
     */
    @PublicApi
    ImageTracker createImageTracker(TargetCollectionResource targetCollectionResource, ImageTrackerListener imageTrackerListener, ImageTrackerConfiguration imageTrackerConfiguration);


    /**
     * Creates an image tracker linked to an existing cloud recognition service instance.
     *
     * @param bridgedCloud The cloud recognition service that delivers the image targets.
     * @param imageTrackerListener     a listener to get notified of events from the image tracker.
     * @param imageTrackerConfiguration the configuration wrapping configurable options associated with the image tracker.
     * @return an ImageTracker instance or null if it cannot be created.
     */
    @PublicApi
    ImageTracker createImageTracker(CloudRecognitionService bridgedCloud, ImageTrackerListener imageTrackerListener, ImageTrackerConfiguration imageTrackerConfiguration);


    /**
     * Creates an object tracker that is linked to a {@link TargetCollectionResource}.
     * This allows the object tracker to track the objects included in the TargetCollectionResource.
     * The resource can be local or remote. The target collection will be loaded when the object tracker is created.
     * If a target collections was (partially) already loaded, it will not load it again and eventually call back immediately.
     *
     * @param targetCollectionResource the collection of targets to use for tracking. It will be loaded automatically.
     * @param objectTrackerListener    a listener to get notified of events from the object tracker.
     * @param objectTrackerConfiguration the configuration wrapping configurable options associated with the object tracker.
     * @return an ObjectTracker instance or null if it cannot be created.
     */
    @PublicApi
    ObjectTracker createObjectTracker(TargetCollectionResource targetCollectionResource, ObjectTrackerListener objectTrackerListener, ObjectTrackerConfiguration objectTrackerConfiguration);


    /**
     * Creates an instant tracker.
     *
     * @param instantTrackerListener a listener to get notified of events from the instant tracker.
     * @param instantTrackerConfiguration the configuration wrapping configurable options associated with the instant tracker.
     * @return an InstantTracker instance.
     */
    @PublicApi
    InstantTracker createInstantTracker(InstantTrackerListener instantTrackerListener, InstantTrackerConfiguration instantTrackerConfiguration);


    /**
     * Create a target collection resource for a given location.
     *
     * @param targetCollectionReferenceUrl the URL to download the target collection from. It can be local or remote
     * @param targetCollectionResourceLoadingCallback the callback that is called as soon as the resource loading finished.
     * @return The TargetCollectionResource instance.
     * @deprecated Please use {@link #createTargetCollectionResource(String)}, and start the loading with {@link TargetCollectionResource#load(TargetCollectionResourceLoadingCallback)} instead.
     */
    @Deprecated
    @PublicApi
    TargetCollectionResource createTargetCollectionResource(String targetCollectionReferenceUrl, TargetCollectionResourceLoadingCallback targetCollectionResourceLoadingCallback);


    /**
     * Create a target collection resource for a given location.
     * This function does not start loading, use the returned resource to load.
     *
     * @param targetCollectionReferenceUrl the URL to download the target collection from. It can be local or remote
     * @return The TargetCollectionResource instance.
     */
    @PublicApi
    TargetCollectionResource createTargetCollectionResource(String targetCollectionReferenceUrl);


    /**
     * Create a CloudRecognitionService with given credentials.
     *
     * @param clientToken                the cloud access token.
     * @param cloudRecognitionServerUrl  the cloud server url to connect to.
     * @param initializationCallback     is called when the service initialized.
     * @param cloudRecognitionServiceConfiguration An optional parameter for all possible configurations of a cloud recognition service.
     *
     * @deprecated please use {@link #createCloudRecognitionService(String, String, String, CloudRecognitionServiceInitializationCallback, CloudRecognitionServiceConfiguration)} instead
     * @return the CloudRecognitionService instance or null if it cannot be created.
     */
    @Deprecated
    @PublicApi
    CloudRecognitionService createCloudRecognitionService(String clientToken, String cloudRecognitionServerUrl, CloudRecognitionServiceInitializationCallback initializationCallback, CloudRecognitionServiceConfiguration cloudRecognitionServiceConfiguration);

    /**
     * Create a CloudRecognitionService with given credentials.
     *
     * @param clientToken                the cloud access token.
     * @param clientSecret               the cloud access secret.
     * @param cloudRecognitionServerUrl  the cloud server url to connect to.
     * @param initializationCallback     is called when the service initialized.
     * @param cloudRecognitionServiceConfiguration An optional parameter for all possible configurations of a cloud recognition service.
     * @return the CloudRecognitionService instance or null if it cannot be created.
     */
    @PublicApi
    CloudRecognitionService createCloudRecognitionService(String clientToken, String clientSecret, String cloudRecognitionServerUrl, CloudRecognitionServiceInitializationCallback initializationCallback, CloudRecognitionServiceConfiguration cloudRecognitionServiceConfiguration);


    /**
     * Destroys a previously created image tracker.
     * All resources acquired by this ImageTracker are freed by this function.
     * You should destroy a tracker if you will not require it's tracking function any more.
     *
     * @param imageTracker the tracker you seek to destroy.
     */
    @PublicApi
    void destroyImageTracker(final ImageTracker imageTracker);


    /**
     * Destroys a previously created object tracker.
     * All resources acquired by this ObjectTracker are freed by this function.
     * You should destroy a tracker if you will not require it's tracking function any more.
     *
     * @param objectTracker the tracker you seek to destroy.
     */
    @PublicApi
    void destroyObjectTracker(final ObjectTracker objectTracker);


    /**
     * Destroys a previously created instant tracker.
     * All resources acquired by this InstantTracker are freed by this function.
     * You should destroy a tracker if you will not require it's tracking function any more.
     *
     * @param instantTracker the tracker you seek to destroy.
     */
    @PublicApi
    void destroyInstantTracker(final InstantTracker instantTracker);


    /**
     * If a CloudRecognitionService was stopped, and will never be used again it has to be destroyed.
     * If this is not done, not all resources and network connections will be freed.
     */
    @PublicApi
    void destroyCloudRecognitionService(CloudRecognitionService cloudRecognitionService);


    /**
     * Destroys a previously created target collection resource.
     * If this is not done, memory will not be freed and url loading is not stopped.
     *
     * @param targetCollectionResource the target collection resource that should be destroyed.
     */
    @PublicApi
    void destroyTargetCollectionResource(final TargetCollectionResource targetCollectionResource);

    /**
     * Use this method to query if the platform assisted tracking is supported on this device.
     *
     * @param completionCallback Callback that indicates if platform assisted tracking is supported.
     */
    @PublicApi
    void isPlatformAssistedTrackingSupported(IsPlatformAssistedTrackingAvailableCallback completionCallback);

}
