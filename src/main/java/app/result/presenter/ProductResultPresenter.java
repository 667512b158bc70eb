/*
 * Handles the response of an offers request for the camera screen and routes it to one of three
 * screens. The camera presenter is held weakly and acts as the LoadingView for errors and
 * connection state. For results, the presenter's own weakly held refresher is reached through a
 * cast to CameraScreenPresenterImpl. Responses that are not errors and contain products or offers
 * are cached in AppPreferences before the refresher is told to switch screens.
 */
package app.result.presenter;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.api.model.OffersResponse;
import app.camera.presenter.CameraScreenPresenter;
import app.camera.presenter.CameraScreenPresenterImpl;
import app.camera.presenter.OfferListRefresher;
import app.storage.AppPreferences;
import app.ui.LoadingView;

import java.lang.ref.WeakReference;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProductResultPresenter extends RequestListener {
    public final WeakReference<CameraScreenPresenter> viewRef;

    public ProductResultPresenter(CameraScreenPresenter presenter) {
        this.viewRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        OffersResponse result = (OffersResponse) response;
        // areEqual against true treats a null error flag as no error; a null message is shown as
        // an empty string.
        if (Intrinsics.areEqual(result.error, true)) {
            LoadingView loadingView = viewRef.get();
            if (loadingView != null) {
                String msg = result.message;
                if (msg == null) {
                    msg = "";
                }

                loadingView.showMessage((msg));
            }
        } else if (result.objects.isEmpty() && result.offers.isEmpty()) {
            // Neither products nor offers: nothing is cached, and the no-offer view is requested.
            CameraScreenPresenter presenter = viewRef.get();
            if (presenter != null) {
                OfferListRefresher refresher = ((CameraScreenPresenterImpl) presenter).viewRef.get();
                if (refresher != null) {
                    refresher.showNoOffer();
                }
            }

        } else if (!result.objects.isEmpty() && result.offers.isEmpty()) {
            // Products but no offers, such as objects = [a] and offers = []: the response is
            // cached with a as the product detail, and then the more-about view opens.
            this.cacheResult(result);
            CameraScreenPresenter presenter = viewRef.get();
            if (presenter != null) {
                OfferListRefresher refresher = ((CameraScreenPresenterImpl) presenter).viewRef.get();
                if (refresher != null) {
                    refresher.showMoreAbout();
                }
            }

        } else {
            // Any response with offers, with or without products, reaches this branch.
            this.cacheResult(result);
            CameraScreenPresenter presenter = viewRef.get();
            if (presenter != null) {
                OfferListRefresher refresher = ((CameraScreenPresenterImpl) presenter).viewRef.get();
                if (refresher != null) {
                    refresher.showOffer();
                }
            }

        }
    }

    @Override
    public void onSessionExpired() {
        LoadingView loadingView = this.viewRef.get();
        if (loadingView != null) {
            // Session expiry hides the loading view. This callback and the others return silently
            // once the presenter has been collected.
            loadingView.hide();
        }
    }

    @Override
    public void onNoInternet() {
        LoadingView loadingView = this.viewRef.get();
        if (loadingView != null) {
            loadingView.show();
        }

    }

    @Override
    public void onError(Exception error) {
        LoadingView loadingView = this.viewRef.get();
        if (loadingView != null) {
            // An exception without a localized message is shown as an empty string.
            String msg = error.getLocalizedMessage();
            if (msg == null) {
                msg = "";
            }

            loadingView.showMessage((msg));
        }
    }

    /**
     * The whole response is stored as the offer payload; only the first product, when there is
     * one, becomes the product detail payload.
     */
    public final void cacheResult(OffersResponse result) {
        AppPreferences.Companion.setOfferPayload(result);
        if (!result.objects.isEmpty()) {
            AppPreferences.Companion.setProductDetailPayload(CollectionsKt.first(result.objects));
        }

    }
}
