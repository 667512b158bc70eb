/*
 * Handles a plain BaseResponse for an OfferActionView, which is held weakly. Unless the error flag
 * is true, it clears the stored dynamic-link offer code and tells the presenter its offers were
 * refreshed. An error flag or a request error shows the message, session expiry hides the loading
 * view, and a lost connection shows it.
 */
package app.offers.presenter;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.cards.OfferActionView;
import app.storage.AppPreferences;
import app.ui.LoadingView;

import java.lang.ref.WeakReference;

public final class RedeemCallback
  extends RequestListener<BaseResponse>
{
  public final WeakReference<OfferActionView> presenterRef;
  
  public RedeemCallback(OfferActionView presenter)
  {
    super();
    presenterRef = new WeakReference(presenter);
  }
  
  @Override
  public void onSuccess(BaseResponse result)
  {
    if (Boolean.TRUE.equals(result.error)) {
      LoadingView view = presenterRef.get();
      if (view != null) {
        String message = result.message;
        view.showMessage(message == null ? "" : message);
      }
    } else {
      // The code is cleared before the presenter is looked up, so it is cleared even when the
      // presenter has already been collected.
      AppPreferences.Companion.setDynamicLinkOfferCode(null);
      OfferActionView presenter = presenterRef.get();
      if (presenter != null) {
        presenter.onOffersRefreshed();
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
