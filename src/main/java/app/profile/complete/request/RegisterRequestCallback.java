/*
 * Handles the outcome of the registration request for the complete-profile screen. It holds the
 * presenter weakly and casts it to CompleteProfilePresenter, and the presenter's view to
 * CompleteProfileFragment. Every outcome hides the progress indicator when the view is still
 * there. The no-internet and error outcomes also show a message. Success saves the entered form as
 * a temporary profile in the email's session and then moves on through the fragment's listener.
 * Each handler does nothing once the presenter has been collected.
 */
package app.profile.complete.request;

import android.content.Context;

import app.model.Country;
import app.model.RegistrationData;
import app.profile.complete.CompleteProfileContract;
import app.profile.complete.CompleteProfileFragment;
import app.profile.complete.CompleteProfilePresenter;
import app.profile.complete.CompleteProfileView;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.storage.UserSessionPreferences;

import com.brivorix.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterRequestCallback extends RequestListener<BaseResponse> {
    public final WeakReference<CompleteProfileContract> presenterRef;

    /**
     * A null presenter throws through checkNotNullParameter, so throw null is never reached.
     */
    public RegisterRequestCallback(CompleteProfileContract presenter) {
        super();
        if (presenter != null) {
            this.presenterRef = new WeakReference<>(presenter);
        } else {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            throw null;
        }
    }

    @Override
    public void onNoInternet() {
        Context ctx;
        CompleteProfileContract contract = this.presenterRef.get();
        if (contract != null) {
            CompleteProfilePresenter presenter = (CompleteProfilePresenter) contract;
            CompleteProfileView view = presenter.viewRef.get();
            if (view != null) {
                ((CompleteProfileFragment) view).setProgressVisible(false);
            }

            // Without a context the message string cannot be resolved, so only the progress
            // indicator is hidden.
            if ((ctx = presenter.contextRef.get()) == null) {
                return;
            }

            String msg = ctx.getString(R.string.no_connection_message);
            // The view is looked up again, so the message is skipped if the fragment went away
            // after progress was hidden.
            CompleteProfileView currentView = presenter.viewRef.get();
            if (currentView != null) {
                ((CompleteProfileFragment) currentView).showError(msg);
            }

            String logMsg = CompleteProfilePresenter.TAG + " onRequestNoNetworkAvailable";
        }

    }

    @Override
    public void onSessionExpired() {
        CompleteProfileContract contract = this.presenterRef.get();
        if (contract != null) {
            CompleteProfilePresenter presenter = (CompleteProfilePresenter) contract;
            CompleteProfileView view = presenter.viewRef.get();
            if (view != null) {
                ((CompleteProfileFragment) view).setProgressVisible(false);
            }
        }

    }

    @Override
    public void onError(Exception error) {
        if (error != null) {
            CompleteProfileContract contract = this.presenterRef.get();
            if (contract != null) {
                // Hides progress, then shows the exception's message, or an empty string when it
                // has none; a null exception throws in the else branch.
                CompleteProfileView view = ((CompleteProfilePresenter) contract).viewRef.get();
                if (view != null) {
                    ((CompleteProfileFragment) view).setProgressVisible(false);
                    ((CompleteProfileFragment) view).showError(error.getMessage() != null ? error.getMessage() : "");

                }

                String logMsg = (new StringBuilder()).append(CompleteProfilePresenter.TAG).append(" onRequestError ").append(error).toString();
            }

        } else {
            Intrinsics.checkNotNullParameter(error, "error");
        }
    }

    @Override
    public void onSuccess(BaseResponse result) {
        if (result != null) {
            CompleteProfileContract contract = this.presenterRef.get();
            if (contract != null) {
                CompleteProfilePresenter presenter = (CompleteProfilePresenter) contract;
                // Snapshot of the form at success time, built from the presenter's current field
                // values.
                RegistrationData registrationData = new RegistrationData();
                registrationData.email = presenter.email;
                registrationData.firstName = presenter.firstName;
                registrationData.lastName = presenter.lastName;
                Country selectedCountry = presenter.selectedCountry;
                // Only the country name is stored; with no selected country the field stays null.
                registrationData.country = selectedCountry != null ? selectedCountry.name : null;
                registrationData.setPassword(presenter.password);
                registrationData.provider = presenter.provider;
                registrationData.socialProviderId = presenter.socialProviderId;
                // The session is looked up by the entered email, not by a logged-in user; if none
                // is returned, the temporary profile is not saved.
                UserSessionPreferences session = UserSessionPreferences.Companion.forUser(presenter.email);
                if (session != null) {
                    session.setTempUserProfile(registrationData);
                }

                CompleteProfileView view = presenter.viewRef.get();
                if (view != null) {
                    ((CompleteProfileFragment) view).setProgressVisible(false);
                }

                CompleteProfileView currentView = presenter.viewRef.get();
                if (currentView != null) {
                    String email = presenter.email;
                    // A null email throws via throwNpe at this point, after progress has already
                    // been hidden.
                    if (email == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Moves to the next step only if the fragment has a listener attached.
                    CompleteProfileFragment.ProfileCallbacks callbacks = ((CompleteProfileFragment) currentView).mListener;
                    if (callbacks != null) {
                        callbacks.onRegisterNext(email);
                    }
                }

                String logMsg = (new StringBuilder()).append(CompleteProfilePresenter.TAG).append(" onRegisterEmailRequestSuccess ").append(result.message).toString();
            }

        } else {
            // Reached only with a null result, where checkNotNullParameter throws.
            Intrinsics.checkNotNullParameter(result, "result");
        }
    }
}
