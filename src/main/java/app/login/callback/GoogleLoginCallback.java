/*
 * Second step of Google sign-in. On success, the access token is stored on the SignUpPresenter.
 * Once its email, userId and token are all set, socialLogin is called with provider "google" and a
 * SocialLoginCallback. The presenter is held weakly and cast to SignUpPresenter, and each handler
 * returns quietly once it is collected.
 */
package app.login.callback;

import app.network.api.WebApiClient;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.api.model.AccessTokenResponse;
import app.signup.LoginLoadingView;
import app.signup.Presenter;
import app.signup.SignUpFragment;
import app.modules.signup.SignUpModel;
import app.signup.SignUpPresenter;
import app.storage.AppPreferences;

import java.lang.ref.WeakReference;

public final class GoogleLoginCallback extends RequestListener {

    public final WeakReference<Presenter> presenterRef;

    public GoogleLoginCallback(Presenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(BaseResponse baseResult) {
        AccessTokenResponse result = (AccessTokenResponse)baseResult;

        Presenter presenter = presenterRef.get();
        if (presenter != null) {

            SignUpPresenter signUpPresenter = (SignUpPresenter) presenter;
            // The token is stored before the check below, so a null token in the response stops
            // the chain there.
            signUpPresenter.accessToken = result.getAccessToken();

            // The invite code saved from a dynamic link is passed along with the login and may be
            // null.
            String deepLinkCode = AppPreferences.Companion.getDynamicLinkCode();
            if (signUpPresenter.email != null && signUpPresenter.userId != null && signUpPresenter.accessToken != null) {
                SignUpModel model = signUpPresenter.getModel();
                String email = signUpPresenter.email;
                String userId = signUpPresenter.userId;
                String accessToken = signUpPresenter.accessToken;
                String firstName = signUpPresenter.firstName;
                String lastName = signUpPresenter.lastName;
                String country = signUpPresenter.country;

                // With the Google access token known, sign in through the social provider
                Presenter modelPresenter = model.presenterRef.get();
                // If the model's weak reference is already cleared, no request is sent.
                if (modelPresenter != null) {
                    SocialLoginCallback callback = new SocialLoginCallback(modelPresenter, "google");
                    WebApiClient.getInstance().socialLogin(email, userId, accessToken, "google",
                                                    firstName, lastName, country, deepLinkCode, callback);
                }
            }
        }
    }

    /**
     * Loss of connection is passed to the presenter's own handler.
     */
    @Override
    public void onNoInternet() {
        Presenter presenter = presenterRef.get();
        if (presenter != null) {
            SignUpPresenter signUpPresenter = (SignUpPresenter) presenter;
            signUpPresenter.showNoConnectionError();
        }
    }

    /**
     * Progress is hidden before the error is shown, so the screen does not stay busy.
     */
    @Override
    public void onError(Exception error) {
        Presenter presenter = presenterRef.get();
        if (presenter != null) {
            SignUpPresenter signUpPresenter = ((SignUpPresenter) presenter);

            LoginLoadingView view = signUpPresenter.viewRef.get();
            if (view != null) {
                view.showProgress(false);
                String message = error.getMessage();
                // A null exception message is shown as an empty string.
                String erLabel = message == null ? "" : message;
                view.showError(erLabel);
            }
        }
    }

    /**
     * Session expiry is ignored at this step.
     */
    @Override
    public void onSessionExpired() {
    }
}
