/*
 * Copies the Graph answer into the shared SignUpPresenter fields. When the e-mail, the user id and
 * the token are all present, it shows progress and starts the social login through WebApiClient.
 * The copied fields stay on the presenter even when login does not start.
 */
package app.signin;

import app.login.callback.SocialLoginCallback;
import app.network.api.WebApiClient;
import app.signup.LoginLoadingView;
import app.signup.SignUpPresenter;
import app.storage.AppPreferences;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Receives the Graph /me answer after a Facebook login (FacebookLoginCallback asks for id, email,
 * first_name, last_name and location), copies it into the presenter and signs in with it: POST
 * login/social with provider "fb", answered in SocialLoginCallback. The presenter is held weakly.
 */
public final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public final WeakReference<SignUpPresenter> presenterRef;

    public FacebookProfileCallback(SignUpPresenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        SignUpPresenter presenter = presenterRef.get();
        // A failed Graph request has no object and signs in no one.
        if (presenter == null || object == null) {
            return;
        }
        // The null fallback makes a missing key give null, not an empty string, and the check
        // below relies on that.
        presenter.userId = object.optString("id", null);
        presenter.email = object.optString("email", null);
        presenter.firstName = object.optString("first_name", null);
        presenter.lastName = object.optString("last_name", null);
        JSONObject location = object.optJSONObject("location");
        // Only the location's name is kept as the country, and it is null when there is no
        // location object.
        presenter.country = location != null ? location.optString("name", null) : null;
        // The token comes from the SDK's current session, not from the Graph response.
        AccessToken facebookToken = AccessToken.getCurrentAccessToken();
        // Kept in accessToken so that SocialLoginCallback can hand it on to the social registration.
        presenter.accessToken = facebookToken != null ? facebookToken.getToken() : null;

        // As with Google, social login starts only when email, userId and the token are all known.
        if (presenter.email != null && presenter.userId != null && presenter.accessToken != null) {
            LoginLoadingView view = presenter.viewRef.get();
            if (view != null) {
                view.showProgress(true);
            }
            // The dynamic link code stored in preferences is sent along with the profile fields.
            WebApiClient.Companion.getInstance().socialLogin(presenter.email, presenter.userId, presenter.accessToken, "fb",
                    presenter.firstName, presenter.lastName, presenter.country, AppPreferences.Companion.getDynamicLinkCode(),
                    new SocialLoginCallback(presenter, "fb"));
        }
    }
}
