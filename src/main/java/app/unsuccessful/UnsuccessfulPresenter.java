/*
 * Empty interface that only inherits LoadingView. Callers reach show, hide and showMessage through
 * it.
 */
package app.unsuccessful;

import app.ui.LoadingView;

public interface UnsuccessfulPresenter extends LoadingView {
}
