package com.evvivo.internal;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.evvivo.NativeStartupConfiguration;
import com.evvivo.camera.CameraManager;
import com.evvivo.common.CallStatus;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.devicesupport.Feature;
import com.evvivo.common.permission.PermissionManager;
import com.evvivo.common.permission.impl.PermissionRequester;
import com.evvivo.common.plugins.PluginManager;
import com.evvivo.common.rendering.InternalRendering;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.common.rendering.internal.InternalOpenGLESRenderingSystemInternal;
import com.evvivo.common.rendering.internal.InternalRenderingAdapter;
import com.evvivo.common.rendering.internal.SurfaceChangeListener;
import com.evvivo.common.util.SDKBuildInformation;
import com.evvivo.common.util.internal.SDKBuildInformationInternal;
import com.evvivo.rendering.ExternalRendering;
import com.evvivo.rendering.internal.ExternalOpenGLESRenderingSystemInternal;
import com.evvivo.tracker.TrackerManager;

import java.io.File;
import java.util.EnumSet;
import java.util.List;

/**
 * Evvivo SDK master object that owns the native SDK handle and its rendering system.
 */
public final class EvvivoSDKInternal {

    static {
        // Runs once when the class is initialized; every native method in this class needs the
        // library loaded first.
        System.loadLibrary("nativesdk");
    }

    public static final String TAG = "EvvivoSDK";

    /**
     * Returns the current version of the Evvivo SDK
     *
     * @return A string representing the Evvivo SDK version
     */
    public static String getVersion() {
        return "8.9.0";
    }

    public static final SDKBuildInformation buildInformation = new SDKBuildInformationInternal();
    public static SDKBuildInformation getBuildInformation() {
        return buildInformation;
    }

    /**
     * Look up whether given features are supported on the current device.
     *
     * @param context
     *      which is used to lookup the supported features. Must be not null.
     * @param features
     *      which are requested to be supported by the device. Must be not null.
     *
     * @return the status of the currently supported features.
     */
    public static CallStatus isDeviceSupported(Context context, EnumSet<Feature> features) {
        if (context == null || features == null) {
            throw new IllegalArgumentException("Parameters may not be null.");
        }

        int supportedFeatures = 0;
        // Features map to bits 0x1, 0x2 and 0x4, e.g. {IMAGE_TRACKING, INSTANT_TRACKING} gives
        // 0x5. GEO adds no bit, only a warning.
        for (Feature feature : features) {
            switch (feature) {
                case IMAGE_TRACKING:
                    supportedFeatures |= 0x1;
                    break;
                case OBJECT_TRACKING:
                    supportedFeatures |= 0x2;
                    break;
                case INSTANT_TRACKING:
                    supportedFeatures |= 0x4;
                    break;
                case GEO:
                    Log.w(TAG, "GEO feature is not supported in Native SDK.");
                    break;
                default:
                    break;
            }
        }

        // An empty set, or one holding only GEO, passes 0.
        return nativeIsDeviceSupporting(context, supportedFeatures);
    }

    public static native CallStatus nativeIsDeviceSupporting(Context context, int feature);

    public static final PermissionManager permissionManager = new PermissionRequester();
    public static PermissionManager getPermissionManager() {
        return permissionManager;
    }

    /**
     * Variable that contains the handle to a native {@link EvvivoSDKInternal}
     */
    public long nativeHandle = 0;

    /**
     * Instance of a InternalRendering that must be provided by the user if the library is utilizing Internal rendering.
     */
    public final InternalRendering internalRendering;

    /**
     * Instance of a ExternalRendering that must be provided by the user if the library is utilizing External rendering.
     */
    public final ExternalRendering externalRendering;

    /**
     * Stores the rendering mode which is used.
     *
     * @see RenderingMode
     */
    public final RenderingMode renderingMode;

    /**
     * InternalOpenGLESRenderingSystem that is instantiated when using internal rendering.
     */
    public InternalOpenGLESRenderingSystemInternal internalRenderingSystem;

    /**
     * ExternalOpenGLESRenderingSystem that is instantiated when using external rendering.
     */
    public ExternalOpenGLESRenderingSystemInternal externalRenderingSystem;

    /**
     * SurfaceChangedListener that will notify the native SDK about changes to the surface dimension.
     */
    public final SurfaceChangeListener surfaceChangedListener = new SurfaceChangeListener() {
        // Reads nativeHandle at call time, so a surface change before initialize passes 0.
        @Override
        public void surfaceChanged(int width, int height) {
            nativeSurfaceChanged(nativeHandle, width, height);
        }
    };

    public enum RenderingMode {
        INTERNAL(),
        EXTERNAL();
    }

    /**
     * Constructs a new Evvivo instance
     * using the InternalRendering interface for the rendering by Evvivo itself
     * @param internalRendering
     *      Instance of a InternalRendering that is used by the internal rendering system.
     * @throws IllegalArgumentException
     *      in case inputs are invalid
     */
    public EvvivoSDKInternal(InternalRendering internalRendering) {
        // Exactly one of internalRendering and externalRendering is non-null and renderingMode
        // names it; initialize and getGLSurfaceView rely on that pairing.
        if (internalRendering == null) {
            throw new IllegalArgumentException("InternalRendering may not be null.");
        }
        this.internalRendering = internalRendering;
        this.externalRendering = null;
        this.renderingMode = RenderingMode.INTERNAL;
    }

    /**
     * Constructs a new Evvivo instance
     * using the ExternalRendering interface for the rendering by the user
     * @param externalRendering
     *      Instance of a ExternalRendering that receives the render extension once it is created.
     * @throws IllegalArgumentException
     *      in case inputs are invalid
     */
    public EvvivoSDKInternal(ExternalRendering externalRendering) {
        if (externalRendering == null) {
            throw new IllegalArgumentException("ExternalRendering may not be null.");
        }
        this.externalRendering = externalRendering;
        this.internalRendering = null;
        this.renderingMode = RenderingMode.EXTERNAL;
    }

    /**
     * Initializes the SDK and it's components in accordance with the given startup configuration.
     */
    public void initialize(Context applicationContext, Context activityContext, NativeStartupConfiguration startupConfiguration) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application context may not be null.");
        }

        if (activityContext == null) {
            throw new IllegalArgumentException("Activity context may not be null.");
        }

        if (startupConfiguration == null) {
            throw new IllegalArgumentException("Startup configuration may not be null.");
        }

        long renderingHandle;
        // The rendering system is created first because its native handle is an argument to
        // createNativeHandle.
        switch (renderingMode) {
            case INTERNAL:
                InternalRenderingAdapter internalRenderingAdapter = new InternalRenderingAdapter(internalRendering);
                internalRenderingSystem = new InternalOpenGLESRenderingSystemInternal(startupConfiguration.getRenderingAPI(), internalRenderingAdapter, false);
                renderingHandle = internalRenderingSystem.getNativeHandle();
                break;
            case EXTERNAL:
                List<RenderSettings.RenderingAPI> renderingAPI = startupConfiguration.getRenderingAPI();
                // External rendering takes at most one API; an empty list falls back to
                // OPENGL_ES_2.
                if (renderingAPI.size() > 1) {
                    throw new IllegalArgumentException("Multiple RenderingAPIs are not allowed with external rendering.");
                }
                RenderSettings.RenderingAPI renderingAPIFinal = renderingAPI.isEmpty() ? RenderSettings.RenderingAPI.OPENGL_ES_2 : renderingAPI.get(0);
                externalRenderingSystem = new ExternalOpenGLESRenderingSystemInternal(renderingAPIFinal, surfaceChangedListener);
                renderingHandle = externalRenderingSystem.getNativeHandle();
                break;
            default:
                throw new IllegalStateException();
        }

        nativeHandle = createNativeHandle(activityContext, renderingHandle, startupConfiguration.getLicenseKey(),
                startupConfiguration.isCameraRunningOnStartupEnsured(),
                startupConfiguration.isCamera2Enabled(),
                startupConfiguration.getMinCamera2SupportLevel(),
                startupConfiguration.getCameraPosition(),
                startupConfiguration.getCameraResolution(),
                startupConfiguration.getCameraFocusMode(),
                startupConfiguration.getCameraManualFocusDistance());
        // Runs after createNativeHandle: the internal case needs the new nativeHandle, and the
        // external render extension is handed out only once the native SDK exists.
        switch (renderingMode) {
            case INTERNAL:
                nativeSetSurfaceChangedHandler(nativeHandle, internalRenderingSystem.getDataSource());
                break;
            case EXTERNAL:
                int textureId = startupConfiguration.getTextureId();
                // A texture id of 0 leaves the render destination unchanged; any other id makes
                // camera frames render into that texture.
                if (textureId != 0) {
                    externalRenderingSystem.setCameraFrameRenderingTargetTextureId(textureId);
                    externalRenderingSystem.setRenderDestination(RenderSettings.ExternalOpenGLESRenderDestination.TEXTURE);
                }
                externalRendering.onRenderExtensionCreated(externalRenderingSystem.getRenderExtension());
                break;
            default:
                throw new IllegalStateException();
        }
    }

    private native long createNativeHandle(final Context activityContext, final long renderingHandle, final String licenseKey,
                                           final boolean autoStartCameraOnResume, final boolean camera2Enabled, final CameraSettings.Camera2SupportLevel minCamera2SupportLevel,
                                           final CameraSettings.CameraPosition initialCameraPosition, final CameraSettings.CameraResolution initialCameraResolution,
                                           final CameraSettings.CameraFocusMode initialCameraFocusMode, final float initialCameraFocusDistance);

    /**
     * start, stop and the manager getters pass nativeHandle as is, so they are meant for use
     * between initialize and destroy.
     */
    public void start()
    {
        nativeStart(nativeHandle);
    }

    private native void nativeStart(final long nativeHandle);

    public void stop() {
        nativeStop(nativeHandle);
    }

    private native void nativeStop(final long nativeHandle);

    /**
     * Releases the rendering system and the native handle.
     */
    public void destroy() {
        // Rendering systems are released before the native handle they were passed to is
        // destroyed.
        if (externalRenderingSystem != null) {
            externalRenderingSystem.destroy();
        }

        if (internalRenderingSystem != null) {
            internalRenderingSystem.release();
            // Cleared so that getGLSurfaceView afterwards throws instead of returning a released
            // view.
            internalRenderingSystem = null;
        }

        destroyNativeHandle(nativeHandle);
    }

    private native String nativeGetTemporaryDirectory(final long nativeHandle);

    private native void destroyNativeHandle(final long nativeHandle);

    private native void nativeSetSurfaceChangedHandler(final long nativeHandle, final SurfaceChangeListener surfaceChangeListener);

    private native TrackerManager nativeGetTrackerManager(final long nativeHandle);

    private native PluginManager nativeGetPluginManager(final long nativeHandle);

    private native CameraManager nativeGetCameraManager(final long nativeHandle);

    private native void nativeSurfaceChanged(final long nativeHandle, final int width, final int height);

    /**
     * Provides the manager to communicate with the tracker, but only after {@link #initialize} call.
     */
    public TrackerManager getTrackerManager() {
        return nativeGetTrackerManager(nativeHandle);
    }

    /**
     * Gets the plugin manager associated to this Evvivo SDK instance
     *
     * @return plugin manager to communicate with plugins, but only after {@link #initialize} call.
     */
    public PluginManager getPluginManager() {
        return nativeGetPluginManager(nativeHandle);
    }

    /**
     * SDK internal method to get the camera manager
     * @return
     *      camera manager
     */
    public CameraManager getCameraManager() {
        return nativeGetCameraManager(nativeHandle);
    }

    public GLSurfaceView getGLSurfaceView() {

        // internalRenderingSystem is null both in external mode and in internal mode before
        // initialize or after destroy; the mode check tells the two apart for the message.
        if (internalRenderingSystem == null && renderingMode == RenderingMode.EXTERNAL) {
            throw new IllegalStateException("Can not setup GLSurfaceView when using ExternalRendering.");
        }

        if (internalRenderingSystem == null) {
            throw new IllegalStateException("Can not setup GLSurfaceView before onCreate or after onDestroy.");
        }

        return internalRenderingSystem.getGLView();
    }

    public void clearNativeTemporaryDirectory() {
        // The native side owns the directory path; everything under it is removed.
        final String nativeTemporaryDirectory = nativeGetTemporaryDirectory(nativeHandle);
        final File dir = new File(nativeTemporaryDirectory);
        deleteRecursively(dir);
    }

    /**
     * Static so temporary files can be cleared without an SDK instance; targets the "evvivo-tmp"
     * folder in the app's files directory.
     */
    public static void clearTemporaryFiles(final Context context) {
        final File tmpDir = new File(context.getFilesDir(), "evvivo-tmp");
        deleteRecursively(tmpDir);
    }

    public static void deleteRecursively(final File fileOrDirectory) {
        // Children are removed first because File.delete cannot remove a non-empty directory. A
        // path that does not exist is neither a directory nor deletable, so nothing happens.
        if (fileOrDirectory.isDirectory()) {
            final File[] children = fileOrDirectory.listFiles();
            for (final File child : children) {
                deleteRecursively(child);
            }
        }

        // The boolean result is not checked, so an entry that cannot be deleted stays without
        // notice.
        fileOrDirectory.delete();
    }
}
