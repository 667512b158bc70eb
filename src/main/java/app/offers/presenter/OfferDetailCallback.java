/*
 * Handles the response to a single-offer request for an OfferQueryView, which is held weakly so
 * the callback does not keep it alive. A step is skipped when the reference is cleared. An error
 * flag, or a response with no offer, shows the server message. A received offer is stored in
 * AppPreferences as a one-item offer payload, the stored dynamic-link offer code is cleared, and
 * the camera screen's view is asked to refresh its offers. Session expiry hides the loading view,
 * no connection shows it, and other errors show their localized message.
 */
package app.offers.presenter;

import app.cache.request.RequestListener;
import app.api.model.Offer;
import app.api.model.OfferResponse;
import app.api.model.OffersResponse;
import app.camera.presenter.CameraScreenPresenterImpl;
import app.camera.presenter.OfferListRefresher;
import app.cards.OfferQueryView;
import app.storage.AppPreferences;
import app.ui.LoadingView;

import kotlin.collections.CollectionsKt;

import java.lang.ref.WeakReference;
import java.util.List;

public final class OfferDetailCallback
  extends RequestListener<OfferResponse>
{
  public final WeakReference<OfferQueryView> presenterRef;
  
  public OfferDetailCallback(OfferQueryView presenter)
  {
    super();
    presenterRef = new WeakReference(presenter);
  }
  
  @Override
  public void onSuccess(OfferResponse result)
  {
    // Boolean.TRUE.equals treats a null error flag as success.
    if (Boolean.TRUE.equals(result.error)) {
      LoadingView view = presenterRef.get();
      if (view != null) {
        String message = result.message;
        // A null message is shown as an empty string.
        view.showMessage(message == null ? "" : message);
      }
    } else {
      Offer offer = result.offer;
      if (offer != null) {
        // Store the received offer as a single-item offer list
        OffersResponse offersResponse = new OffersResponse();
        List list = CollectionsKt.listOf(offer);
        offersResponse.offers = list;
        AppPreferences.Companion.setOfferPayload(offersResponse);
        // The code is cleared only when an offer arrives; an error response leaves it stored.
        AppPreferences.Companion.setDynamicLinkOfferCode(null);
        OfferQueryView presenter = presenterRef.get();
        if (presenter != null) {
          // Assumes the presenter is a CameraScreenPresenterImpl; any other OfferQueryView throws
          // ClassCastException here
          OfferListRefresher refresher = ((CameraScreenPresenterImpl) presenter).viewRef.get();
          if (refresher != null) {
            refresher.refreshOffers();
          }
        }
      } else {
        // The error flag is unset but no offer came, so this case is handled the same way as an
        // error.
        LoadingView view = presenterRef.get();
        if (view != null) {
          String message = result.message;
          view.showMessage(message == null ? "" : message);
        }
      }
    }
  }
  
  @Override
  public void onSessionExpired()
  {
    LoadingView view = presenterRef.get();
    if (view != null) {
      view.hide();
    }
  }
  
  @Override
  public void onNoInternet()
  {
    LoadingView view = presenterRef.get();
    if (view != null) {
      view.show();
    }
  }
  
  @Override
  public void onError(Exception error)
  {
    LoadingView view = presenterRef.get();
    if (view != null) {
      String localizedMessage = error.getLocalizedMessage();
      view.showMessage(localizedMessage == null ? "" : localizedMessage);
    }
  }
}
