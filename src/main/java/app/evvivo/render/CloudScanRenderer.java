/*
 * Connects the SDK's cloud image recognition to the camera screen and builds the GL surface that
 * draws over it. Once the cloud service initializes, initCallback creates an image tracker that
 * reports to trackerListener. Recognition results reach recognitionListener: on a match or an
 * error it cancels the presenter's job, starts a coroutine on the main dispatcher and calls
 * stopScanning. onRenderExtensionCreated wraps the SDK's render extension in a GlRenderer,
 * registers it for field-of-view changes and adds a RenderSurfaceView to the layout. Context,
 * layout and listener are held only through soft references, so each use re-reads them and skips
 * the work if one has been cleared.
 */
package app.evvivo.render;

import android.content.Context;
import android.widget.FrameLayout;

import app.camera.presenter.CameraScreenPresenterImpl;
import app.camera.presenter.CameraScreenPresenterImpl.EvvivoResultListener;
import app.camera.presenter.ImageRecognizedCoroutine;
import app.camera.presenter.StopRecognitionCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;

import com.evvivo.EvvivoSDK;
import com.evvivo.camera.CameraManager;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.rendering.ExternalRendering;
import com.evvivo.tracker.CloudRecognitionService;
import com.evvivo.tracker.CloudRecognitionServiceInitializationCallback;
import com.evvivo.tracker.CloudRecognitionServiceListener;
import com.evvivo.tracker.CloudRecognitionServiceResponse;
import com.evvivo.tracker.ContinuousCloudRecognitionServiceInterruptionListener;
import com.evvivo.tracker.ImageTarget;
import com.evvivo.tracker.ImageTracker;
import com.evvivo.tracker.ImageTrackerListener;
import com.evvivo.tracker.TrackerManager;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class CloudScanRenderer implements ExternalRendering, ScanActionHandler, ScanStateHolder {
    /**
     * Soft references let the garbage collector clear the context, layout and listener under
     * memory pressure, which is why every get() in this class is null-checked.
     */
    public SoftReference<Context> contextRef;
    public GlRenderer glRenderer;
    /**
     * Set by the constructor and later overwritten by interruptionListener with the value the SDK
     * suggests.
     */
    public int recognitionInterval;
    public SoftReference<FrameLayout> layoutRef;
    public SoftReference<ScanResultListener> listenerRef;
    public RenderLoop renderLoop;
    public RenderSurfaceView renderSurface;
    /**
     * Starts false at construction; stopScanning sets it back to false before it stops the
     * service.
     */
    public final AtomicBoolean scanning;
    /**
     * Neither this nor cloudService is set by the constructor; every callback that needs them
     * checks for null and skips its work while they are unset.
     */
    public EvvivoSDK evvivoSDK;
    public CloudRecognitionService cloudService;
    /**
     * Cleared with the screen; nothing is stored in them.
     */
    public final java.util.HashMap<String, Object> targetCache = new java.util.HashMap<>();
    public final java.util.HashMap<String, Object> resultCache = new java.util.HashMap<>();


    /**
     * Once the cloud service is ready, creates the image tracker that uses it. If the service or
     * SDK is not set, no tracker is created. A service that fails to start shows its error.
     */
    public final CloudRecognitionServiceInitializationCallback initCallback = new CloudRecognitionServiceInitializationCallback() {
        @Override
        public void onInitialized() {

            // Copied to a local so the null check and the createImageTracker call see the same
            // value.
            CloudRecognitionService localCloudService = cloudService;

            if (localCloudService != null) {
                EvvivoSDK sdk = evvivoSDK;
                if (sdk != null) {
                    TrackerManager trackerManager = sdk.getTrackerManager();
                    if (trackerManager != null) {
                        // Errors while this tracker loads targets reach
                        // trackerListener.onErrorLoadingTargets, which shows their message.
                        trackerManager.createImageTracker(localCloudService, trackerListener, null);
                    }
                }

            }
        }

        @Override
        public void onError(EvvivoError error) {
            if (error != null) {
                // No tracker is created; the user is shown why scanning cannot work.
                ScanResultListener listener = listenerRef.get();
                if (listener != null) {
                    ((EvvivoResultListener) listener).showMessage(error.getMessage());
                }
            } else {
                // checkNotNullParameter throws a NullPointerException naming the parameter when
                // error is null, so the throw below is never reached.
                Intrinsics.checkNotNullParameter(error, "error");
                throw null;
            }
        }
    };

    public final CloudRecognitionServiceListener recognitionListener = new CloudRecognitionServiceListener() {

        @Override
        public void onResponse(CloudRecognitionServiceResponse response) {
            if (response == null) {
                // As in onError of initCallback, a null response ends here with a
                // NullPointerException naming the parameter.
                Intrinsics.checkNotNullParameter(response, "response");
                throw null;
            }
            StringBuilder builder = new StringBuilder("ScanImage isRecognized = ");
            builder.append(response.isRecognized());
            builder.toString();

            // An unrecognized response is ignored and scanning is left running.
            if (response.isRecognized()) {
                CloudRecognitionServiceResponse.TargetInformations targetInformations = response.getTargetInformationsObject();
                // Throws if a recognized response carries no target information.
                Intrinsics.checkNotNullExpressionValue(targetInformations, "response.targetInformationsObject");
                String name = targetInformations.getName();

                ScanResultListener scanResultListener = listenerRef.get();
                if (scanResultListener != null) {
                    // The listener must be a EvvivoResultListener; any other implementation
                    // fails this cast.
                    EvvivoResultListener resultListener = (EvvivoResultListener) scanResultListener;

                    // The presenter's current job, if any, is passed to Job.cancel before the result
                    // coroutine starts with the recognized name.
                    Job job = CameraScreenPresenterImpl.getJob(resultListener.presenter);
                    if (job != null) {
                        job.cancel(null);
                    }
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageRecognizedCoroutine(resultListener, name, null));
                }

                // Runs even when the listener has been cleared, so a match always ends continuous
                // recognition.
                stopScanning();
            }

        }

        @Override
        public void onError(EvvivoError error) {
            StringBuilder builder = new StringBuilder("ScanImage EvvivoError description = ");
            builder.append(error != null ? error.getDescription() : null);
            builder.append("\n ");
            builder.append("message = ");
            builder.append(error != null ? error.getMessage() : null);
            builder.toString();



            // Scanning is stopped before the listener is consulted, so an error ends recognition
            // even when no listener is left.
            stopScanning();
            ScanResultListener listener = listenerRef.get();
            if (listener != null) {
                EvvivoResultListener resultListener = (EvvivoResultListener) listener;

                Job job = CameraScreenPresenterImpl.getJob(resultListener.presenter);
                if (job != null) {
                    job.cancel(null);
                }
                // StopRecognitionCoroutine is started on the main dispatcher in the same way as
                // the result coroutine, after any running presenter job has been cancelled.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopRecognitionCoroutine(resultListener, null));
            }

            // The reference is read again, so the message is shown only if the listener is still
            // held; a null error shows a null message.
            ScanResultListener resPresenter = listenerRef.get();
            if (resPresenter != null) {
                EvvivoResultListener resultListener = (EvvivoResultListener) resPresenter;
                String message = error != null ? error.getMessage() : null;
                resultListener.showMessage(message);
            }
        }


    };
    public final ContinuousCloudRecognitionServiceInterruptionListener interruptionListener = new ContinuousCloudRecognitionServiceInterruptionListener() {
        @Override
        public final void onInterruption(int suggestedInterval) {
            // Replaces the interval given to the constructor with the one the SDK suggests.
            CloudScanRenderer.this.recognitionInterval = suggestedInterval;
        }
    };

    /**
     * Checks context, frameLayout and listener in that order, and each null argument throws a
     * NullPointerException naming it. recognitionInterval is stored without any range check.
     */
    public CloudScanRenderer(Context context, FrameLayout frameLayout, int recognitionInterval, ScanResultListener listener){
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (frameLayout == null) {
            Intrinsics.checkNotNullParameter(frameLayout, "frameLayout");
            throw null;
        } else if (listener != null) {
            this.recognitionInterval = recognitionInterval;
            // Soft references keep this renderer from holding the screen's objects alive.
            this.contextRef = new SoftReference(context);
            this.layoutRef = new SoftReference(frameLayout);
            this.listenerRef = new SoftReference(listener);
            this.scanning = new AtomicBoolean(false);
        } else {
            Intrinsics.checkNotNullParameter(listener, "listener");
            throw null;
        }
    }
    /**
     * Only target loading errors and lost images do any work here; the loaded, recognized, tracked
     * and quality-change callbacks are empty.
     */
    public final ImageTrackerListener trackerListener = new ImageTrackerListener() {
        @Override
        public void onTargetsLoaded(ImageTracker imageTracker) {
        }

        @Override
        public void onErrorLoadingTargets(ImageTracker imageTracker, EvvivoError evvivoError) {
            StringBuilder sb = new StringBuilder();
            sb.append("EvvivoError = ");
            sb.append(evvivoError != null ? evvivoError.getMessage() : null);
            sb.toString();
            ScanResultListener listener = listenerRef.get();
            if (listener != null) {
                EvvivoResultListener resultListener = (EvvivoResultListener) listener;
                String message = evvivoError != null ? evvivoError.getMessage() : null;
                resultListener.showMessage(message);
            }
        }


        @Override
        public void onImageRecognized(ImageTracker imageTracker, ImageTarget imageTarget) {
        }

        @Override
        public void onImageTracked(ImageTracker imageTracker, ImageTarget imageTarget) {
        }

        @Override
        public void onImageLost(ImageTracker imageTracker, ImageTarget imageTarget) {
            StringBuilder sb = new StringBuilder();
            sb.append("name = ");
            sb.append(imageTarget != null ? imageTarget.getName() : null);
            sb.append(", uniqueId = ");
            sb.append(imageTarget != null ? Long.valueOf(imageTarget.getUniqueId()) : null);
            sb.toString();
        }

        @Override
        public void onExtendedTrackingQualityChanged(ImageTracker imageTracker, ImageTarget imageTarget, int i, int i2) {

        }
    };

    /**
     * Clears the flag before calling the service, so scanning reads false even if
     * stopContinuousRecognition throws an IllegalStateException, which is caught and dropped. With
     * no service set, only the flag changes.
     */
    public void stopScanning() {
        try {
            this.scanning.set(false);
            CloudRecognitionService cloudRecognitionService = this.cloudService;
            if (cloudRecognitionService != null) {
                cloudRecognitionService.stopContinuousRecognition();
            }
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.getMessage();
        }
    }

    @Override
    public void onRenderExtensionCreated(RenderExtension mExtension) {

        // Built first so the field-of-view listener registered below is not null. When mExtension
        // is null, GlRenderer only clears the frame and draws its layers.
        this.glRenderer = new GlRenderer(mExtension);
        EvvivoSDK sdk = this.evvivoSDK;
        if (sdk != null) {
            CameraManager cameraManager = sdk.getCameraManager();
            if (cameraManager != null) {
                // From here on, camera field-of-view changes rebuild the renderer's projection
                // matrix.
                cameraManager.setRenderingCorrectedFovChangedListener(this.glRenderer);
            }

        }

        // If the context has been cleared, no surface view or render loop is created.
        Context context = this.contextRef.get();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "mContextRef.get() ?: return");
            GlRenderer mRenderer = this.glRenderer;
            if (mRenderer != null) {
                this.renderSurface = new RenderSurfaceView(context, mRenderer);
                // 30 is the target frames per second for the loop.
                this.renderLoop = new RenderLoop(this.renderSurface, 30);
                FrameLayout frameLayout = this.layoutRef.get();
                if (frameLayout != null) {
                    // Without the layout, the surface view is built but never added to the screen.
                    frameLayout.addView(this.renderSurface);
                }
            }
        }
    }
}
