package app.camera;

/**
 * Marker interface with no members. Users cast it to VideoFragment.
 */
public interface CameraView {

}
