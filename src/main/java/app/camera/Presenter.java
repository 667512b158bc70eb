/*
 * Marker interface with no methods, which CameraPresenter implements.
 */
package app.camera;

public interface Presenter {

}
