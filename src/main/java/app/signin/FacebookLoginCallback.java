/*
 * Receives the Facebook login result for either the sign-in fragment or the sign-up presenter,
 * depending on which constructor was used. On success it finds a SignUpPresenter, then sends a
 * Graph "me" request for the user's profile fields. The reply to that request goes to
 * FacebookProfileCallback with that presenter.
 */
package app.signin;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.GraphRequest;

import app.signup.SignUpPresenter;

public final class FacebookLoginCallback implements FacebookCallback {
    public final SignInFragment fragment;

    /** The sign-up screen's presenter, when this callback serves that screen (fragment is then null). */
    public final SignUpPresenter signUpPresenter;

    public FacebookLoginCallback(SignInFragment fragment) {
        this.fragment = fragment;
        this.signUpPresenter = null;
    }

    public FacebookLoginCallback(SignUpPresenter presenter) {
        this.fragment = null;
        this.signUpPresenter = presenter;
    }

    //region Facebook Callback
    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        // The fragment's presenter is read when the result arrives, not at construction, so it is
        // the one onCreate set. With no presenter, the result is dropped.
        SignUpPresenter presenter = fragment != null ? fragment.presenter : signUpPresenter;
        if (presenter != null) {
            GraphRequest request = GraphRequest.newMeRequest(loginResult != null ? loginResult.getAccessToken() : null, new FacebookProfileCallback(presenter));
            Bundle parameters = new Bundle();  // passing facebook profile params for getting needed info
            parameters.putString("fields", "id,email,first_name,last_name,location");
            request.setParameters(parameters);
            // Runs asynchronously, so the profile arrives later in FacebookProfileCallback, not in
            // this method.
            request.executeAsync();
        }
    }

    @Override
    public void onError(FacebookException exception) {
    }

    @Override
    public void onCancel() {}
    //endregion
}
