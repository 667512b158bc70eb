/*
 * Delivers an offer-list response to the cards screen behind an OfferClaimView, which is held
 * weakly. On success it casts the presenter to CardsPresenter and that presenter's view to
 * CardsFragment. Only when the fragment is added does it hide the progress indicator and put the
 * offers into the fragment's card adapter, both as the stack's data and as the adapter's offers
 * list. Error flags and request errors show a message, session expiry hides the loading view, and
 * a lost connection shows it.
 */
package app.offers.presenter;

import app.cache.request.RequestListener;
import app.api.model.Offer;
import app.api.model.OffersResponse;
import app.cards.CardsFragment;
import app.cards.CardsPresenter;
import app.cards.CardsView;
import app.cards.OfferClaimView;
import app.offers.cardstack.OfferCardAdapter;
import app.ui.LoadingView;

import app.util.FormUtils;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OfferListCallback
  extends RequestListener<OffersResponse>
{
  public final WeakReference<OfferClaimView> presenterRef;
  
  public OfferListCallback(OfferClaimView presenter)
  {
    super();
    presenterRef = new WeakReference(presenter);
  }
  
  @Override
  public void onSuccess(OffersResponse result)
  {
    if (Boolean.TRUE.equals(result.error)) {
      LoadingView view = presenterRef.get();
      if (view != null) {
        String message = result.message;
        view.showMessage(message == null ? "" : message);
      }
    } else {
      OfferClaimView presenter = presenterRef.get();
      if (presenter != null) {
        // Both copies below read this list, so it is expected to be non-null.
        List<Offer> offerList = result.offers;
        // The cast throws ClassCastException if the presenter is any OfferClaimView other than a
        // CardsPresenter.
        CardsView cardsView = ((CardsPresenter) presenter).viewRef.get();
        if (cardsView != null) {
          CardsFragment fragment = (CardsFragment) cardsView;
          // Added, not visible: the answer may come before the new screen's window is attached
          if (fragment.isAdded()) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
              FormUtils.hideProgress(activity);
            }
            // Replace the card stack's data with the received offers
            OfferCardAdapter adapter = fragment.cardAdapter;
            // mData is replaced with a copy of this response only
            List list = CollectionsKt.toMutableList((Collection) offerList);
            adapter.updateData(list);
            OfferCardAdapter offerAdapter = fragment.cardAdapter;
            // offers is replaced with this response's offers too
            offerAdapter.offers.clear();
            // For example, if a response with 3 offers replaces 5 earlier ones, both mData and
            // offers end up with 3 entries.
            offerAdapter.offers.addAll(offerList);
            // Redraws the stack once both lists hold the new offers.
            offerAdapter.notifyDataSetChanged();
          }
        }
      }
    }
  }
  
  @Override
  public void onSessionExpired()
  {
    LoadingView view = presenterRef.get();
    if (view != null) {
      // On session expiry the loading view is hidden; no message is shown.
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
