/*
 * Holds state between the fragment and the login callbacks. The fragment writes the Google profile
 * fields. signInWithGoogleToken starts the code exchange with a callback bound to this presenter.
 * showNoConnectionError reports a lost connection back through the weakly held view.
 */
package app.signup;

import android.content.Context;

import app.login.callback.GoogleLoginCallback;
import app.modules.signup.SignUpModel;
import app.network.api.WebApiClient;

import com.brivorix.R;

import java.lang.ref.WeakReference;

/**
 * Keeps what the Google and Facebook sign-in learn about the user (GoogleLoginCallback and
 * SocialLoginCallback read it from here) and starts the Google chain. Holds both the view and the
 * context weakly; each method quietly skips the work when a reference is gone.
 */
public class SignUpPresenter implements Presenter {

    /**
     * Simple class name, "SignUpPresenter".
     */
    public static final String TAG = SignUpPresenter.class.getSimpleName();

    /**
     * The server client id the Google sign-in asks its server auth code for; the same id goes to
     * the Google token endpoint.
     */
    public static final String GOOGLE_SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /** The provider's access token: Google's after the token exchange, or Facebook's. */
    public String accessToken;
    /**
     * Set from the Google account in SignUpFragment; Google's account getters can return null when
     * a value was not granted.
     */
    public String email;
    /** The user's id at the provider. */
    public String userId;
    public String firstName;
    public String lastName;
    public String country;

    /**
     * Weak, so the presenter, held by running request callbacks, does not keep a destroyed
     * fragment reachable; every use reads get() and null-checks it.
     */
    public final WeakReference<LoginLoadingView> viewRef;

    public final WeakReference<Context> contextRef;

    public final SignUpModel model;

    public SignUpPresenter(Context context, LoginLoadingView view) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
        // The model refers back to this presenter; GoogleLoginCallback binds the social login to it.
        this.model = new SignUpModel(this);
    }

    public final SignUpModel getModel() {
        return model;
    }

    /**
     * Exchanges the Google server auth code for a Google access token; GoogleLoginCallback then
     * signs in with it (POST login/social, provider "google").
     */
    public final void signInWithGoogleToken(String serverAuthCode) {
        // A fresh GoogleLoginCallback is made for every call and holds this presenter; the two
        // null arguments are passed exactly as given.
        WebApiClient.Companion.getInstance().loginWithGoogle("authorization_code", GOOGLE_SERVER_CLIENT_ID,
                null, null, serverAuthCode, new GoogleLoginCallback(this));
    }

    /**
     * Hides progress even when the context is gone; the message is shown only while the context is
     * still present.
     */
    public void showNoConnectionError() {
        LoginLoadingView view = viewRef.get();
        if (view != null) {
            // Progress goes off first, whether or not the message can be built.
            view.showProgress(false);
        }
        Context context = contextRef.get();
        if (context != null) {
            // The context is needed only to resolve the string resource.
            String message = context.getString(R.string.no_connection_message);
            // The view is read again here; a null result skips the message.
            view = viewRef.get();
            if (view != null) {
                view.showError(message);
            }
        }
    }
}
