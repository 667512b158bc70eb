/*
 * Routes the e-mail sign-in result to SignInFragment. fragment() follows the weak presenter, casts
 * it to SignInPresenterImpl and reads its viewRef, and gives null if either is gone. Every outcome
 * clears the loading state. Success then navigates to the main screen, an error or a lost
 * connection shows a message, and an expired session shows nothing.
 */
package app.signin.callback;

import android.content.Context;

import app.api.model.TokenPair;
import app.cache.request.RequestListener;
import app.signin.SignInFragment;
import app.signin.SignInPresenter;
import app.signin.SignInPresenterImpl;
import app.signin.SignInView;

import com.brivorix.R;

import java.lang.ref.WeakReference;

/**
 * Receives the e-mail sign-in result. LogInRequest has already stored the user and the tokens when
 * onSuccess runs. The presenter is held weakly, and each callback does nothing once it is gone.
 */
public final class SignInCallback extends RequestListener<TokenPair> {

    public final WeakReference<SignInPresenter> presenterRef;

    public SignInCallback(SignInPresenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    private SignInFragment fragment() {
        SignInPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return null;
        }
        // The presenter must be a SignInPresenterImpl, or this cast throws.
        SignInView view = ((SignInPresenterImpl) presenter).viewRef.get();
        return view != null ? (SignInFragment) view : null;
    }

    @Override
    public void onSuccess(TokenPair response) {
        SignInFragment fragment = fragment();
        if (fragment != null) {
            fragment.setLoading(false);
            // Loading is cleared before the main screen is opened.
            fragment.navigateToMain();
        }
    }

    /**
     * The server's message (e.g. a wrong password) is shown, with null shown as an empty string.
     */
    @Override
    public void onError(Exception e) {
        SignInFragment fragment = fragment();
        if (fragment != null) {
            fragment.setLoading(false);
            String message = e.getMessage();
            fragment.showError(message == null ? "" : message);
        }
    }

    @Override
    public void onSessionExpired() {
        SignInFragment fragment = fragment();
        if (fragment != null) {
            fragment.setLoading(false);
        }
    }

    @Override
    public void onNoInternet() {
        SignInFragment fragment = fragment();
        if (fragment != null) {
            fragment.setLoading(false);
            // getContext is null for a detached fragment; loading is then cleared but no message
            // is shown.
            Context context = fragment.getContext();
            if (context != null) {
                fragment.showError(context.getString(R.string.no_connection_message));
            }
        }
    }
}
