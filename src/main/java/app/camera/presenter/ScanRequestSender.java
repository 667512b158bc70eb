/*
 * Sends a recognized content id or image id to the web API for the camera presenter. The presenter
 * is held only weakly, so a finished screen is not kept alive. Each send needs a logged-in email,
 * that user's session preferences and an access token, in that order. Before sending, the matching
 * stored payload is cleared, and the presenter is wrapped in a result presenter that receives the
 * reply. If the presenter has already been collected, the payload is still cleared but nothing is
 * sent.
 */
package app.camera.presenter;

import app.network.api.WebApiClient;
import app.result.presenter.ProductResultPresenter;
import app.result.presenter.SearchResultPresenter;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import java.lang.ref.WeakReference;

public final class ScanRequestSender implements ScanListener {
  public final WeakReference<CameraScreenPresenter> mPresenterRef;
  public ScanRequestSender(CameraScreenPresenter presenter) {
    if (presenter == null) {
      throw null;
    }
    this.mPresenterRef = new WeakReference<>(presenter);
  }

  public void recognizeContent(String contentId) {
    if (contentId == null) {
      throw null;
    }

    // A missing email, session or access token drops the request silently.
    String email = AppPreferences.Companion.getLoggedUser();
    if(email == null) {
      return;
    }
    UserSessionPreferences preferences = UserSessionPreferences.Companion.forUser(email);
    if (preferences == null) {
      return;
    }

    String token = preferences.getAccessToken();
    if(token == null) {
      return;
    }
    // The payload is cleared before the presenter check, so it is cleared even when no request
    // follows.
    AppPreferences.Companion.setContentCodePayload(null);
    CameraScreenPresenter presenter = this.mPresenterRef.get();
    if (presenter != null) {
      SearchResultPresenter callback = new SearchResultPresenter(presenter);
      // getContent takes the token before the content id.
      WebApiClient.Companion.getInstance().getContent(email, token, contentId, callback);
    }
  }

  public void recognizeImage(String imageId) {
    if(imageId == null) {
      throw null;
    }

    String email = AppPreferences.Companion.getLoggedUser();
    if (email == null) {
      return;
    }
    UserSessionPreferences preferences = UserSessionPreferences.Companion.forUser(email);
    if (preferences == null) {
      return;
    }
    String token = preferences.getAccessToken();
    if(token == null) {
      return;
    }

    // This step clears the offer payload, not the content code payload.
    AppPreferences.Companion.setOfferPayload(null);
    CameraScreenPresenter presenter = this.mPresenterRef.get();
    if (presenter != null) {
      ProductResultPresenter callback = new ProductResultPresenter(presenter);
      // submitScan takes the image id before the token, unlike getContent.
      WebApiClient.Companion.getInstance().submitScan(email, imageId, token, callback);
    }

  }
}
