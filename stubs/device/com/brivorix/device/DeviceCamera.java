// The phone's part (not app code): the phone's rear camera, as Robolectric's camera shadows see it.
package com.brivorix.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Puts one rear camera ("0") into the phone: Camera2 lists and opens it, the legacy camera list
 * names it rear-facing and it records 720p (H.264, 30 fps). Frames and the recorded file come from
 * {@link ShadowDisplayTextureView} and {@link ShadowRecordingMediaRecorder}.
 */
public final class DeviceCamera {
    private DeviceCamera() {
    }

    public static void install(Context context) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", characteristics);

        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(8, CamcorderProfile.QUALITY_720P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 5_000_000, 30, 1280, 720,
                MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, profile);
    }
}
