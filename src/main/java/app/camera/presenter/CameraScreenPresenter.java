/*
 * Camera presenter type that adds nothing to LoadingView's members.
 */
package app.camera.presenter;

import app.ui.LoadingView;

public interface CameraScreenPresenter extends LoadingView {
}
