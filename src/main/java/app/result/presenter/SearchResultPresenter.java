/*
 * Handles the response of a content search for the camera screen. An error shows the response
 * message through the weakly held presenter, acting as LoadingView. Any other response is stored
 * in AppPreferences, and the refresher reached through CameraScreenPresenterImpl is told to show
 * the offer result.
 */
package app.result.presenter;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.api.model.ContentResponse;
import app.camera.presenter.CameraScreenPresenter;
import app.camera.presenter.CameraScreenPresenterImpl;
import app.camera.presenter.OfferListRefresher;
import app.storage.AppPreferences;
import app.ui.LoadingView;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultPresenter extends RequestListener {
    public final WeakReference<CameraScreenPresenter> viewRef;

    public SearchResultPresenter(CameraScreenPresenter presenter) {
        viewRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        ContentResponse result = (ContentResponse) response;
        // A null error flag counts as success; a null message becomes an empty string.
        if (Intrinsics.areEqual(result.error, true)) {
            LoadingView loadingView = viewRef.get();
            if (loadingView != null) {
                String msg = result.message;
                if (msg == null) {
                    msg = "";
                }

                loadingView.showMessage((msg));
            }
        } else {
            // Both preference writes happen before the refresher is told; the dynamic-link content
            // code is cleared to null and the response saved as the content payload.
            AppPreferences.Companion.setDynamicLinkContentCode(null);
            AppPreferences.Companion.setContentCodePayload(result);
            CameraScreenPresenter presenter = viewRef.get();
            if (presenter != null) {
                OfferListRefresher refresher = ((CameraScreenPresenterImpl) presenter).viewRef.get();
                if (refresher != null) {
                    refresher.showOfferResult();
                }
            }
        }

    }

    @Override
    public void onSessionExpired() {
        // Session expiry hides the loading view, while a missing connection calls show on it;
        // either step is skipped once the presenter has been collected.
        LoadingView loadingView = viewRef.get();
        if (loadingView != null) {
            loadingView.hide();
        }

    }

    @Override
    public void onNoInternet() {
        LoadingView loadingView = viewRef.get();
        if (loadingView != null) {
            loadingView.show();
        }
    }

    @Override
    public void onError(Exception error) {
        LoadingView loadingView = this.viewRef.get();
        if (loadingView != null) {
            // A null localized message is shown as an empty string.
            String msg = error.getLocalizedMessage();
            if (msg == null) {
                msg = "";
            }

            loadingView.showMessage((msg));
        }

    }
}
