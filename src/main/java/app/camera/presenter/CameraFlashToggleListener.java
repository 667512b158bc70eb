/*
 * Turns the camera flash on or off as a check box toggles, through the SDK camera manager held by
 * the screen's scan renderer.
 */
package app.camera.presenter;

import android.widget.CompoundButton;

import app.evvivo.render.CloudScanRenderer;
import app.evvivo.render.ScanActionHandler;
import app.evvivo.render.ScanStateHolder;

import com.evvivo.EvvivoSDK;
import com.evvivo.camera.CameraManager;

public final class CameraFlashToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final CameraScreenFragment screen;

  public CameraFlashToggleListener(CameraScreenFragment screen) {
    this.screen = screen;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The scanner is read again on each toggle. A toggle before onViewCreated builds the renderer,
    // or while the SDK or its camera manager is still null, changes nothing.
    ScanActionHandler handler = screen.scanner;
    if (!(handler instanceof ScanStateHolder)) {
      handler = null;
    }

    CloudScanRenderer holder = (CloudScanRenderer)handler;
    if (holder != null) {
      if (isChecked) {
        EvvivoSDK sdk = holder.evvivoSDK;
        if (sdk != null) {
          CameraManager cameraManager = sdk.getCameraManager();
          if (cameraManager != null) {
            cameraManager.enableCameraFlashLight();
          }
        }
      } else {
        EvvivoSDK sdk = holder.evvivoSDK;
        if (sdk != null) {
          CameraManager cameraManager = sdk.getCameraManager();
          if (cameraManager != null) {
            cameraManager.disableCameraFlashLight();
          }
        }
      }
    }
  }
}
