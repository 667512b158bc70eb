/*
 * Sends a social-login request for the presenter it holds weakly, wrapping that presenter in a
 * SaveResultCallback; if the presenter is gone, register returns without a request.
 */
package app.privacy.complete;

import app.network.api.WebApiClient;
import app.profile.contract.callback.SaveResultCallback;

import java.lang.ref.WeakReference;

public final class RegistrationRequester {
  public final WeakReference<CompletePrivacyPresenter> presenterRef;

  public void register(String email, String socialProvider, String userFirstName, String userLastName, String userCountry, String socialProviderId, String socialProviderToken, String fcmToken) {
    CompletePrivacyPresenter presenter = presenterRef.get();
    if (presenter == null) {
      return;
    } else {
      SaveResultCallback callback = new SaveResultCallback(presenter);
      // socialLogin takes the provider id and token before the provider name, a different order
      // from register's parameters.
      WebApiClient.getInstance().socialLogin(email, socialProviderId, socialProviderToken, socialProvider, userFirstName, userLastName, userCountry, fcmToken, callback);
    }
  }

  public RegistrationRequester(CompletePrivacyPresenter presenter) {
    presenterRef = new WeakReference<>(presenter);
  }
}
