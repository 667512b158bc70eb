/*
 * Records a fixed-length video clip with the camera2 API and passes its file path on to the next
 * screen. attachTextureView leads to the fragment's openCamera, either at once with the screen
 * size or once the texture becomes available. When cameraStateCallback reports the device open,
 * startRecording builds a record request that targets both the preview surface and a freshly
 * prepared MediaRecorder, then opens a capture session. When that session is configured through
 * sessionCallbackRecord, the recorder and an 8-second countdown start. The countdown's end calls
 * stopRecording, which stops the recorder, closes the session and persists the path; the callbacks
 * and methods share cameraDevice, captureSession, requestBuilder, mediaRecorder and videoPath
 * through the presenter's fields.
 */
package app.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import app.ui.Navigator;

import kotlin.collections.CollectionsKt;

import com.brivorix.core.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

public final class CameraPresenter implements Presenter {

    /**
     * Soft reference to the view, so the presenter does not keep it reachable on its own; every
     * use reads it with get(), casts the result to VideoFragment and skips the work when it is
     * null.
     */
    public final SoftReference<CameraView> viewRef;
    /**
     * Built from cameraDevice in startRecording and rebuilt on each call there; both session
     * callbacks build their repeating request from it and do nothing when it is null.
     */
    public CaptureRequest.Builder requestBuilder;
    public HandlerThread backgroundThread;
    /**
     * The open capture session, or null. Either session callback sets it in onConfigured, and
     * closeCaptureSession and stopRecording clear it; startRecording checks it to choose which
     * session callback to use.
     */
    public CameraCaptureSession captureSession;
    public CameraDevice cameraDevice;
    /**
     * Handler on which camera, session and repeating-request callbacks are delivered; it stays
     * null until startBackgroundThread runs.
     */
    public Handler backgroundHandler;
    public MediaRecorder mediaRecorder;
    public Surface previewSurface;
    /**
     * Absolute path of the file the current recorder writes to; prepareRecorder sets it, and
     * persistVideoPath clears it once the path is saved for a logged-in user.
     */
    public String videoPath;
    public final TextureView.SurfaceTextureListener textureListener;
    public final android.hardware.camera2.CameraDevice.StateCallback cameraStateCallback;
    /**
     * Used for the first session, when none is open: on configuration it also starts the recorder
     * and the countdown.
     */
    public final android.hardware.camera2.CameraCaptureSession.StateCallback sessionCallbackRecord;
    /**
     * Used when startRecording finds a session already open; it only resumes the repeating request
     * and starts neither the recorder nor the timer.
     */
    public final android.hardware.camera2.CameraCaptureSession.StateCallback sessionCallbackPreview;
    public final CountDownTimer countdownTimer;

    public CameraPresenter(CameraView view) {
        this.viewRef = new SoftReference<>(view);
        this.textureListener = new TextureView.SurfaceTextureListener() {
            @Override public void onSurfaceTextureSizeChanged(
                    SurfaceTexture surface, int width, int height) {
            }

            @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }

            @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            /**
             * Invoked when a {@link TextureView}'s SurfaceTexture is ready for use.
             *
             * @param surface The surface returned by
             * {@link TextureView#getSurfaceTexture()}
             * @param width The width of the surface
             * @param height The height of the surface
             */
            @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // This path passes the texture's own size, while attachTextureView passes the
                // screen size.
                VideoFragment fragment = (VideoFragment) viewRef.get();
                if (fragment != null) {
                    fragment.openCamera(width, height);
                }
            }
        };
        this.cameraStateCallback = new android.hardware.camera2.CameraDevice.StateCallback() {
            @Override public void onOpened(android.hardware.camera2.CameraDevice camera) {
                // Stored before anything else so that startRecording, reached below, can create
                // the request and the session from it.
                cameraDevice = camera;
                VideoFragment v = (VideoFragment) viewRef.get();
                if (v != null) {
                    // Recording starts as soon as the device opens, but only when the fragment is
                    // visible and the texture view exists.
                    if (v.isVisible()) {
                        TextureView textureView = v.textureView;
                        if (textureView != null) {
                            v.getMPresenter().startRecording(textureView);
                        }
                    }
                }
            }

            // Only a disconnect also clears the field; after onError or onClosed, cameraDevice
            // still refers to the closed device.
            @Override public void onDisconnected(android.hardware.camera2.CameraDevice camera) {
                closeCamera();
                releaseCameraDevice();
            }

            @Override public void onError(android.hardware.camera2.CameraDevice camera, int error) {
                closeCamera();
            }

            @Override public void onClosed(android.hardware.camera2.CameraDevice camera) {
                closeCamera();
            }
        };
        this.sessionCallbackRecord = new android.hardware.camera2.CameraCaptureSession.StateCallback() {
            @Override public void onConfigured(android.hardware.camera2.CameraCaptureSession session) {
                // Stored first so that closeCaptureSession and stopRecording can later stop and
                // close this session.
                captureSession = session;
                try {
                    if (requestBuilder != null) {
                        CaptureRequest request = requestBuilder.build();
                        if (request != null) {
                            if (captureSession != null) {
                                // With a null capture callback, per-frame results are not
                                // observed; the repeating request only keeps frames flowing to the
                                // preview and recorder surfaces.
                                captureSession.setRepeatingRequest(request, null, backgroundHandler);
                            }
                            VideoFragment vp = (VideoFragment) viewRef.get();
                            if (vp != null) {
                                if (vp.textureView != null) {
                                    // The recorder and timer started here belong to the fragment's
                                    // presenter, read through getMPresenter, not to this
                                    // instance's fields directly.
                                    CameraPresenter cp = vp.getMPresenter();
                                    MediaRecorder mr = cp.mediaRecorder;
                                    if (mr != null) {
                                        // start() is valid here because startRecording prepared
                                        // the recorder before it requested the session.
                                        mr.start();
                                    }
                                    cp.countdownTimer.start();
                                }
                            }
                        }
                    }
                } catch (CameraAccessException e) {
                    VideoFragment fragment = (VideoFragment) viewRef.get();
                    if (fragment != null) {
                        fragment.showError(e.getMessage() != null ? e.getMessage() : "");
                    }
                    e.getMessage();
                } catch (Throwable e) {
                    VideoFragment fragment = (VideoFragment) viewRef.get();
                    if (fragment != null) {
                        fragment.showError(e.getMessage() != null ? e.getMessage() : "");
                    }
                    e.getMessage();
                }
            }

            @Override
            public void onConfigureFailed(android.hardware.camera2.CameraCaptureSession session) {
            }
        };
        this.sessionCallbackPreview = new android.hardware.camera2.CameraCaptureSession.StateCallback() {
            @Override public void onConfigured(android.hardware.camera2.CameraCaptureSession session) {
                captureSession = session;
                try {
                    if (requestBuilder != null) {
                        CaptureRequest request = requestBuilder.build();
                        if (request != null) {
                            if (captureSession != null) {
                                captureSession.setRepeatingRequest(request, null, backgroundHandler);
                            }
                        }
                    }
                } catch (CameraAccessException e) {
                    VideoFragment fragment = (VideoFragment) viewRef.get();
                    if (fragment != null) {
                        fragment.showError(e.getMessage() != null ? e.getMessage() : "");
                    }
                    e.getMessage();
                } catch (NullPointerException e) {
                    e.getMessage();
                }
            }

            @Override
            public void onConfigureFailed(android.hardware.camera2.CameraCaptureSession session) {
            }
        };
        // Runs for 8000 ms with a tick every 100 ms. Each tick shows the whole seconds left,
        // rounded down by integer division: 7950 ms gives 7 and 1500 ms gives 1. Below 1000 ms the
        // explicit branch shows 0, which the division would also give.
        this.countdownTimer = new CountDownTimer(8000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < 1000) {
                    VideoFragment fragment = (VideoFragment) viewRef.get();
                    if (fragment != null) {
                        fragment.showCountdown(0);
                    }
                } else {
                    VideoFragment fragment = (VideoFragment) viewRef.get();
                    if (fragment != null) {
                        fragment.showCountdown((int) (millisUntilFinished / 1000));
                    }
                }
            }

            @Override
            public void onFinish() {
                // The end of the countdown is what stops a recording; stopRecording in turn
                // cancels the timer.
                stopRecording();
            }
        };
    }

    // Attaches a TextureView for performing the operations of the camera
    public void attachTextureView(TextureView textureView) {
        // If the surface already exists, no onSurfaceTextureAvailable call will come, so the
        // camera is opened here directly; otherwise the listener opens it once the surface is
        // ready.
        if (textureView.isAvailable()) {
            VideoFragment fragment = (VideoFragment) viewRef.get();
            if (fragment != null) {
                int width = BaseApplication.companion.getScreenWidth();
                int height = BaseApplication.companion.getScreenHeight();
                fragment.openCamera(width, height);
            }
        } else {
            textureView.setSurfaceTextureListener(textureListener);
        }
    }

    /**
     * NullPointerException and SecurityException raised by the call are shown to the user instead
     * of propagating, while CameraAccessException is left to the caller; open results arrive
     * through cameraStateCallback.
     */
    public void openCamera(CameraManager cameraManager, String cameraId) throws CameraAccessException {
        try {
            cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
        } catch (NullPointerException e) {
            e.getMessage();
            VideoFragment fragment = (VideoFragment) viewRef.get();
            if (fragment != null) {
                fragment.showError(e.getMessage() != null ? e.getMessage() : "");
            }
        } catch (SecurityException e) {
            e.getMessage();
            VideoFragment fragment = (VideoFragment) viewRef.get();
            if (fragment != null) {
                fragment.showError(e.getMessage() != null ? e.getMessage() : "");
            }
        }
    }

    public void startRecording(TextureView textureView) {
        try {
            SurfaceTexture st = textureView.getSurfaceTexture();
            if (st != null) {
                // The preview buffer takes the screen size, not the TextureView's size.
                st.setDefaultBufferSize(BaseApplication.companion.getScreenWidth(), BaseApplication.companion.getScreenHeight());
                previewSurface = new Surface(st);
                // Without an open device the builder is null: no targets are added and no session
                // is created, but a recorder is still prepared and kept.
                requestBuilder = cameraDevice != null ? cameraDevice.createCaptureRequest(android.hardware.camera2.CameraDevice.TEMPLATE_RECORD) : null;
                if (previewSurface != null) {
                    if (requestBuilder != null) {
                        requestBuilder.addTarget(previewSurface);
                    }
                    // The recorder must be prepared before its surface is read, because
                    // MediaRecorder.getSurface is only valid after prepare() for a surface video
                    // source; an IOException from preparing reaches the catch below.
                    MediaRecorder recorder = prepareRecorder(textureView.getContext());
                    if (requestBuilder != null) {
                        requestBuilder.addTarget(recorder.getSurface());
                    }
                    // An open session is stopped and closed before the new one replaces it. The
                    // replacement uses sessionCallbackPreview, so the recorder and timer are not
                    // started a second time.
                    if (captureSession != null) {
                        closeCaptureSession();
                        if (cameraDevice != null) {
                            cameraDevice.createCaptureSession(CollectionsKt.listOf(new Surface[]{previewSurface, recorder.getSurface()}), sessionCallbackPreview, backgroundHandler);
                        }
                    } else {
                        if (cameraDevice != null) {
                            cameraDevice.createCaptureSession(CollectionsKt.listOf(new Surface[]{previewSurface, recorder.getSurface()}), sessionCallbackRecord, backgroundHandler);
                        }
                    }
                    // sessionCallbackRecord reads this field when the session is configured. A
                    // recorder from an earlier recording is freed first.
                    releaseMediaRecorder();
                    this.mediaRecorder = recorder;
                }
            }
        } catch (IOException e) {
            VideoFragment fragment = (VideoFragment) viewRef.get();
            if (fragment != null) {
                fragment.showError(e.getMessage() != null ? e.getMessage() : "");
            }
            e.getMessage();
        } catch (CameraAccessException e) {
            VideoFragment fragment = (VideoFragment) viewRef.get();
            if (fragment != null) {
                fragment.showError(e.getMessage() != null ? e.getMessage() : "");
            }
            e.getMessage();
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }

    public void stopRecording() {
        try {
            // Reading the field into a local keeps the checks and calls on one object.
            MediaRecorder recorder = mediaRecorder;
            if (recorder != null) {
                // stop() throws if no valid data was recorded. The outer catch then skips
                // persistVideoPath and the timer cancel, and shows the error.
                recorder.stop();
                // reset() returns the recorder to its idle state; it is released only later, by
                // releaseMediaRecorder.
                recorder.reset();
            }
            CameraCaptureSession session = captureSession;
            if (session != null) {
                // Failures while aborting or closing the session are swallowed, so the path is
                // still persisted and the timer cancelled.
                try {
                    session.abortCaptures();
                    session.close();
                } catch (Throwable e) {
                    e.getMessage();
                }
                // Closed: a later startRecording must not stop it again.
                captureSession = null;
            }
            persistVideoPath();
            countdownTimer.cancel();
        } catch (Throwable e) {
            VideoFragment fragment = (VideoFragment) viewRef.get();
            if (fragment != null) {
                fragment.showError(e.getMessage() != null ? e.getMessage() : "");
            }
            e.getMessage();
        }
    }

    public void startBackgroundThread() {
        // Each call creates and starts a new thread and replaces both fields; the Handler takes
        // the thread's looper, which exists once start() has run.
        HandlerThread t = new HandlerThread("CameraBackground");
        t.start();
        backgroundThread = t;
        backgroundHandler = new Handler(t.getLooper());
    }

    /**
     * Stops and closes the current capture session
     */
    public void closeCaptureSession() throws CameraAccessException {
        // stopRepeating can throw CameraAccessException, which then propagates and leaves
        // captureSession set.
        if (captureSession != null) {
            captureSession.stopRepeating();
        }
        if (captureSession != null) {
            captureSession.close();
        }
        captureSession = null;
    }

    /**
     * Errors while closing are swallowed. The device field stays set; only releaseCameraDevice
     * clears it.
     */
    public void closeCamera() {
        try {
            if (null != cameraDevice) {
                CameraDevice cd = cameraDevice;
                if (cd != null) {
                    cd.close();
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Creates and primes the {@link MediaRecorder}
     * @return the prepared MediaRecorder
     */
    public MediaRecorder prepareRecorder(Context context) throws IOException {
        // The file name is fixed, so each recording reuses the same file in the app's external
        // Movies directory; createNewFile creates it only if it is absent.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VID_DEMO_REWARD.mp4");
        file.deleteOnExit();
        file.createNewFile();
        videoPath = file.getAbsolutePath();
        // Bit rate and frame size come from the 720p camcorder profile, while the frame rate is
        // fixed at 30.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        MediaRecorder recorder = new MediaRecorder();
        // MediaRecorder requires this order: video source, then output format, then file and
        // encoder settings, and prepare() last. A SURFACE source means frames arrive through
        // getSurface() from the capture session.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(videoPath);
        recorder.setVideoEncodingBitRate(profile.videoBitRate);
        recorder.setVideoFrameRate(30);
        recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.prepare();
        return recorder;
    }

    public void persistVideoPath() {
        // Nothing happens without a path or a logged-in user, and clearing videoPath at the end
        // makes a second call do nothing.
        if (videoPath != null) {
            String userId = AppPreferences.companion.getLoggedUser();
            if (userId != null) {
                UserSessionPreferences prefs = UserSessionPreferences.companion.forUser(userId);
                if (prefs != null) {
                    // apply() queues the write in the background without waiting for it to finish.
                    com.ironz.binaryprefs.PreferencesEditor editor = prefs.getSharedPreferences().edit();
                    editor.putString("temp_file_path", videoPath);
                    editor.apply();
                }
                // Navigation to the next screen happens even when no preferences object is found
                // for the user.
                VideoFragment fragment = (VideoFragment) viewRef.get();
                if (fragment != null) {
                    Navigator navigator = fragment.listener;
                    if (navigator != null) {
                        navigator.openFragment("CategoryFragment");
                    }
                }
                videoPath = null;
            }
        }
    }

    /**
     * Only drops the reference and does not close the device, which is why onDisconnected calls
     * closeCamera first.
     */
    public void releaseCameraDevice() {
        cameraDevice = null;
    }

    /**
     * Frees the recorder (after stopRecording, or when leaving mid-recording); the next
     * startRecording prepares a new one.
     */
    public void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
