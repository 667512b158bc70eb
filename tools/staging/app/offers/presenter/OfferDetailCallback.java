// Staging placeholder, not app code: stands in the build for
// src/main/java/app/offers/presenter/OfferDetailCallback.java while that file is on
// tools/not-yet.txt (it does not compile yet), so that OffersInteractor compiles. It goes when the
// real file comes off the list.
package app.offers.presenter;

import app.api.model.OfferResponse;
import app.cache.request.RequestListener;
import app.cards.OfferQueryView;

public final class OfferDetailCallback extends RequestListener<OfferResponse> {
    public OfferDetailCallback(OfferQueryView presenter) {
    }

    @Override public void onError(Exception e) { }
    @Override public void onSessionExpired() { }
    @Override public void onNoInternet() { }
    @Override public void onSuccess(OfferResponse response) { }
}
