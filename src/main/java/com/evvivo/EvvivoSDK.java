package com.evvivo;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.evvivo.camera.CameraManager;
import com.evvivo.common.CallStatus;
import com.evvivo.common.annotations.api.PublicApi;
import com.evvivo.common.devicesupport.Feature;
import com.evvivo.common.permission.PermissionManager;
import com.evvivo.common.plugins.PluginManager;
import com.evvivo.common.rendering.InternalRendering;
import com.evvivo.common.util.SDKBuildInformation;
import com.evvivo.internal.EvvivoSDKInternal;
import com.evvivo.rendering.ExternalRendering;
import com.evvivo.tracker.TrackerManager;

import java.util.EnumSet;

/**
 * Entry point of the Evvivo SDK.
 */
@PublicApi
public class EvvivoSDK {
    /**
     * Created once in the constructor and never reassigned; every instance method forwards to it.
     */
    public final EvvivoSDKInternal internalSdk;

    /**
     * Create a new EvvivoSDK instance that uses a built-in rendering surface.
     *
     * @param settings The settings of the rendering surface,
     *                 including the underlying hardware color buffer specifications.
     */
    @PublicApi
    public EvvivoSDK(InternalRendering settings) {
        internalSdk = new EvvivoSDKInternal(settings);
    }

    /**
     * Create a new EvvivoSDK instance that uses an externally provided rendering surface.
     *
     * @param settings The settings of the rendering surface.
     */
    @PublicApi
    public EvvivoSDK(ExternalRendering settings) {
        internalSdk = new EvvivoSDKInternal(settings);
    }

    /**
     * Cleanup the working directory (used internally to store files required for the operation of
     * the Evvivo SDK). This is useful to start with a new Evvivo SDK environment.
     */
    @PublicApi
    public void clearCache() {
        // Clears only the native temporary directory of this instance. deleteRootCacheDirectory
        // removes the whole root directory.
        internalSdk.clearNativeTemporaryDirectory();
    }

    /**
     * Completely clean up the directory used internally by the Evvivo SDK.
     * This is useful to start with a new Evvivo SDK environment.
     *
     * @param context the context needed for getting access to the cache dir
     */
    @PublicApi
    public static void deleteRootCacheDirectory(Context context) {
        // Static and needs only a Context, so it can run before any EvvivoSDK is constructed.
        EvvivoSDKInternal.clearTemporaryFiles(context);
    }

    /**
     * @return Manager for plugins, to query currently registered plugins and data regarding plugin management
     */
    @PublicApi
    public PluginManager getPluginManager() {
        return internalSdk.getPluginManager();
    }

    /**
     * Obtain the {@link PermissionManager} instance to handle permissions queries inside the Evvivo SDK
     *
     * @return {@link PermissionManager}
     */
    @PublicApi
    public static PermissionManager getPermissionManager() {
        // Static, so permissions can be queried before an SDK instance exists.
        return EvvivoSDKInternal.getPermissionManager();
    }

    /**
     * @param requiredFeatures The required features to run the Evvivo SDK.
     * @return The device support for the specific required features.
     */
    @PublicApi
    public static CallStatus isDeviceSupporting(Context context, EnumSet<Feature> requiredFeatures) {
        // Static, so the device check can run before choosing a constructor or calling onCreate.
        return EvvivoSDKInternal.isDeviceSupported(context, requiredFeatures);
    }

    /**
     * Life cycle callback that has to be called by the hosting Activity.
     * This is required before using the Evvivo SDK.
     * @param applicationContext the application's context
     * @param activityContext the activity's context
     * @param startupConfiguration the setup parameters for the Evvivo SDK
     */
    @PublicApi
    public void onCreate(Context applicationContext, Context activityContext, NativeStartupConfiguration startupConfiguration) {
        // The documented step before any other use of the SDK. Keep it ahead of onResume, onPause
        // and onDestroy.
        internalSdk.initialize(applicationContext, activityContext, startupConfiguration);
    }

    /**
     * Life cycle callback that has to be called by the hosting Activity.
     */
    @PublicApi
    public void onDestroy() {
        internalSdk.destroy();
    }

    /**
     * Life cycle callback that has to be called by the hosting Activity.
     */
    @PublicApi
    public void onPause() {
        // Pausing stops the internal SDK, and resuming starts it again, so the two calls must stay
        // paired with the Activity lifecycle.
        internalSdk.stop();
    }

    /**
     * Life cycle callback that has to be called by the hosting Activity.
     */
    @PublicApi
    public void onResume() {
        internalSdk.start();
    }

    @PublicApi
    public static String getSDKVersion() {
        return EvvivoSDKInternal.getVersion();
    }

    @PublicApi
    public static SDKBuildInformation getSDKBuildInformation() {
        return EvvivoSDKInternal.getBuildInformation();
    }

    /**
     * Get the manager responsible for Recognition and Tracking
     * @return a reference to the tracker manager
     */
    @PublicApi
    public TrackerManager getTrackerManager() {
        return internalSdk.getTrackerManager();
    }

    @PublicApi
    public CameraManager getCameraManager() {
        return internalSdk.getCameraManager();
    }

    @PublicApi
    public GLSurfaceView setupEvvivoGLSurfaceView() {
        // Returns the surface view held by the internal SDK; this method itself does no further
        // setup.
        return internalSdk.getGLSurfaceView();
    }

}
