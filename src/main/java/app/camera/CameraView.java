package app.camera;

/**
 * What the camera presenter shows on the recording screen. Users cast it to VideoFragment.
 */
public interface CameraView {
    void showCountdown(int currentTimeSeconds);

    void showError(String error);

}
