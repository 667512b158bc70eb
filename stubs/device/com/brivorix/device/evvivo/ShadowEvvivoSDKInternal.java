// Stand-in for the evvivo native engine (see EvvivoEngine): the SDK object's native side.
package com.brivorix.device.evvivo;

import android.content.Context;

import com.evvivo.camera.CameraManager;
import com.evvivo.camera.internal.CameraManagerInternal;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.internal.EvvivoSDKInternal;
import com.evvivo.tracker.TrackerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EvvivoSDKInternal.class)
public class ShadowEvvivoSDKInternal {
    private static final Map<Long, TrackerManager> trackerManagers = new ConcurrentHashMap<>();
    private static final Map<Long, CameraManager> cameraManagers = new ConcurrentHashMap<>();

    /** No native library to load: the engine is this stand-in. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Creates the engine: any license key is accepted; the camera opens when the SDK starts. */
    @Implementation
    protected long createNativeHandle(Context activityContext, long renderingHandle, String licenseKey,
            boolean autoStartCameraOnResume, boolean camera2Enabled, CameraSettings.Camera2SupportLevel minCamera2SupportLevel,
            CameraSettings.CameraPosition initialCameraPosition, CameraSettings.CameraResolution initialCameraResolution,
            CameraSettings.CameraFocusMode initialCameraFocusMode, float initialCameraFocusDistance) {
        long handle = EvvivoEngine.handles.getAndIncrement();
        trackerManagers.put(handle, new StandInTrackerManager());
        cameraManagers.put(handle, new CameraManagerInternal(handle));
        return handle;
    }

    @Implementation
    protected TrackerManager nativeGetTrackerManager(long nativeHandle) {
        return trackerManagers.get(nativeHandle);
    }

    @Implementation
    protected CameraManager nativeGetCameraManager(long nativeHandle) {
        return cameraManagers.get(nativeHandle);
    }

    @Implementation
    protected void destroyNativeHandle(long nativeHandle) {
        trackerManagers.remove(nativeHandle);
        cameraManagers.remove(nativeHandle);
    }
}
