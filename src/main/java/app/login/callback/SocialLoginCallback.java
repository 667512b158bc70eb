/*
 * Finishes a social login. Success hides progress, launches MainScreenActivity and finishes the
 * host activity. An UnregisteredUserException instead starts CompleteProfileActivity with the
 * sign-up data gathered on the SignUpPresenter. Other errors show their message. Each handler
 * casts the weak presenter to SignUpPresenter and reads its view again before each use, because
 * either may have been collected.
 */
package app.login.callback;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.cache.error.UnregisteredUserException;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.model.RegistrationData;
import app.signup.LoginLoadingView;
import app.signup.Presenter;
import app.signup.SignUpFragment;
import app.signup.SignUpPresenter;

import com.brivorix.modules.complete_profile.CompleteProfileActivity;
import com.brivorix.modules.main_screen.root.MainScreenActivity;

import java.lang.ref.WeakReference;

/**
 * Handles the social login result for the provider named in socialProvider. The presenter is held
 * weakly, and its view is the LoginLoadingView (SignUpFragment or SignInFragment) it was made with.
 */
public final class SocialLoginCallback extends RequestListener {

    public WeakReference<Presenter> presenterRef;

    /**
     * Copied into RegistrationData.provider when the account turns out to be unregistered.
     */
    public final String socialProvider;

    public SocialLoginCallback(Presenter presenter, String socialProvider) {
        this.socialProvider = socialProvider;
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(BaseResponse result) {
        Presenter presenter = presenterRef.get();
        if (presenter != null) {

            SignUpPresenter signUpPresenter = (SignUpPresenter)presenter;

            LoginLoadingView view = signUpPresenter.viewRef.get();
            if (view != null) {
                view.showProgress(false);
            }

            // Read again because the fragment may have been collected after the progress call.
            view = signUpPresenter.viewRef.get();
            if (view != null) {
                Fragment fragment = (Fragment)view;
                Context context = fragment.getContext();
                // Without a context, neither the launch nor the finish happens.
                if (context != null) {
                    MainScreenActivity.launcher.launch(context);
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Finishing after the launch removes the login screen from the activity
                        // stack.
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onSessionExpired() {
        // Session expiry only hides the progress and shows no message.
        Presenter presenter = presenterRef.get();
        if (presenter != null) {

            SignUpPresenter signUpPresenter = (SignUpPresenter)presenter;

            LoginLoadingView view = signUpPresenter.viewRef.get();
            if (view != null) {
                view.showProgress(false);
            }
        }
    }

    @Override
    public void onNoInternet() {
        Presenter presenter = presenterRef.get();
        if (presenter != null) {
            SignUpPresenter signUpPresenter = (SignUpPresenter)presenter;

            // Loss of connection is handed to the presenter's own handler.
            signUpPresenter.showNoConnectionError();
        }
    }

    @Override
    public void onError(Exception err) {
        Presenter presenter = presenterRef.get();
        if (presenter != null) {

            String provider = this.socialProvider;
            SignUpPresenter signUpPresenter = (SignUpPresenter)presenter;

            LoginLoadingView view = signUpPresenter.viewRef.get();
            if (view != null) {
                // Progress is hidden on every error path before the two cases split.
                view.showProgress(false);
            }

            // An unknown social account is sent on to complete its profile
            if (err instanceof UnregisteredUserException) {
                // Carries the profile data the sign-up presenter has collected, so the profile
                // screen can finish the social registration.
                RegistrationData data = new RegistrationData();

                data.email = signUpPresenter.email;
                data.firstName = signUpPresenter.firstName;
                data.lastName = signUpPresenter.lastName;
                data.country = signUpPresenter.country;
                data.provider = provider;
                data.socialProviderId = signUpPresenter.userId;
                // The presenter's access token is put in googleAccessToken whatever provider is
                // named.
                data.googleAccessToken = signUpPresenter.accessToken;

                view = signUpPresenter.viewRef.get();
                if (view != null) {
                    Context context = ((Fragment)view).getContext();
                    if (context != null) {
                        // Skipped when the fragment has no context, and then nothing is shown to
                        // the user.
                        CompleteProfileActivity.Companion.startSocialRegistration(context, data);
                    }
                }

            } else {

                view = signUpPresenter.viewRef.get();
                if (view != null) {
                    String message = err.getMessage();
                    // A null message is shown as an empty string.
                    String erLabel = message == null ? "" : message;
                    view.showError(erLabel);
                }
            }
        }
    }
}
