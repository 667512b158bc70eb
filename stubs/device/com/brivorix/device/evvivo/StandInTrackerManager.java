// Stand-in for the evvivo native engine (see EvvivoEngine): the tracker manager the engine hands out.
package com.brivorix.device.evvivo;

import android.os.Handler;
import android.os.Looper;

import com.evvivo.tracker.CloudRecognitionService;
import com.evvivo.tracker.CloudRecognitionServiceConfiguration;
import com.evvivo.tracker.CloudRecognitionServiceInitializationCallback;
import com.evvivo.tracker.ImageTracker;
import com.evvivo.tracker.ImageTrackerConfiguration;
import com.evvivo.tracker.ImageTrackerListener;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackerConfiguration;
import com.evvivo.tracker.InstantTrackerListener;
import com.evvivo.tracker.IsPlatformAssistedTrackingAvailableCallback;
import com.evvivo.tracker.ObjectTracker;
import com.evvivo.tracker.ObjectTrackerConfiguration;
import com.evvivo.tracker.ObjectTrackerListener;
import com.evvivo.tracker.TargetCollectionResource;
import com.evvivo.tracker.TargetCollectionResourceLoadingCallback;
import com.evvivo.tracker.TrackerManager;
import com.evvivo.tracker.internal.CloudRecognitionServiceInternal;
import com.evvivo.tracker.internal.ImageTrackerInternal;

/** Cloud recognition and the image tracker on top of it; the trackers the app does not use are not there. */
final class StandInTrackerManager implements TrackerManager {

    @Override
    public CloudRecognitionService createCloudRecognitionService(String clientToken, String targetCollectionId,
            String groupId, final CloudRecognitionServiceInitializationCallback callback,
            CloudRecognitionServiceConfiguration configuration) {
        CloudRecognitionServiceInternal service = new CloudRecognitionServiceInternal(clientToken, targetCollectionId,
                EvvivoEngine.handles.getAndIncrement());
        // the engine reports the service ready once it has reached the cloud, after this call returns
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitialized();
            }
        });
        return service;
    }

    @Override
    public CloudRecognitionService createCloudRecognitionService(String clientToken, String cloudRecognitionServerUrl,
            CloudRecognitionServiceInitializationCallback callback, CloudRecognitionServiceConfiguration configuration) {
        return createCloudRecognitionService(clientToken, null, cloudRecognitionServerUrl, callback, configuration);
    }

    @Override
    public ImageTracker createImageTracker(CloudRecognitionService cloudService, ImageTrackerListener listener,
            ImageTrackerConfiguration configuration) {
        ImageTrackerInternal tracker = new ImageTrackerInternal();
        tracker.setNativePointer(EvvivoEngine.handles.getAndIncrement());
        listener.onTargetsLoaded(tracker);
        return tracker;
    }

    @Override
    public ImageTracker createImageTracker(TargetCollectionResource resource, ImageTrackerListener listener,
            ImageTrackerConfiguration configuration) {
        throw new UnsupportedOperationException("not in the stand-in: image tracking from a target collection file");
    }

    @Override
    public ObjectTracker createObjectTracker(TargetCollectionResource resource, ObjectTrackerListener listener,
            ObjectTrackerConfiguration configuration) {
        throw new UnsupportedOperationException("not in the stand-in: object tracking");
    }

    @Override
    public InstantTracker createInstantTracker(InstantTrackerListener listener, InstantTrackerConfiguration configuration) {
        throw new UnsupportedOperationException("not in the stand-in: instant tracking");
    }

    @Override
    public TargetCollectionResource createTargetCollectionResource(String url, TargetCollectionResourceLoadingCallback callback) {
        throw new UnsupportedOperationException("not in the stand-in: target collection files");
    }

    @Override
    public TargetCollectionResource createTargetCollectionResource(String url) {
        throw new UnsupportedOperationException("not in the stand-in: target collection files");
    }

    @Override
    public void destroyImageTracker(ImageTracker imageTracker) {
    }

    @Override
    public void destroyObjectTracker(ObjectTracker objectTracker) {
    }

    @Override
    public void destroyInstantTracker(InstantTracker instantTracker) {
    }

    @Override
    public void destroyCloudRecognitionService(CloudRecognitionService cloudRecognitionService) {
    }

    @Override
    public void destroyTargetCollectionResource(TargetCollectionResource targetCollectionResource) {
    }

    @Override
    public void isPlatformAssistedTrackingSupported(IsPlatformAssistedTrackingAvailableCallback callback) {
        throw new UnsupportedOperationException("not in the stand-in: platform assisted tracking");
    }
}
