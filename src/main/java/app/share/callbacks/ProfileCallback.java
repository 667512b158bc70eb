/*
 * Handles the outcome of a profile request for the profile screen. Each callback looks up the
 * presenter through a weak reference and does nothing if it has been freed. It casts the presenter
 * to ProfilePresenter and, where needed, the view to ProfileFragment. A success fills the form
 * fields and stores the profile in the presenter, and an error is handed to the presenter. A lost
 * connection or an expired session stops the progress indicator.
 */
package app.share.callbacks;

import android.content.Context;

import app.profile.ProfilePresenterContract;
import app.profile.ProfileFragment;
import app.profile.ProfilePresenter;
import app.profile.ProfileView;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.api.model.ProfileResponse;

import com.brivorix.R;
import com.brivorix.widget.ProfileSwitch;

import java.lang.ref.WeakReference;

/**
 * Request listener that fills the profile view with the loaded profile.
 */
public final class ProfileCallback
    extends RequestListener<ProfileResponse> {
    /**
     * Presenter reference.
     */
    public final WeakReference<ProfilePresenterContract> presenterRef;

    /**
     * A null presenter raises NullPointerException, so presenterRef is always created around a
     * real presenter.
     */
    public ProfileCallback(ProfilePresenterContract p) {
        super();
        if (p == null) {
            throw null;
        } else {
            presenterRef = new WeakReference<ProfilePresenterContract>(p);
        }
    }

    @Override
    public void onError(Exception error) {
        // A null error raises NullPointerException instead of being forwarded.
        if (error == null) {
            throw null;
        } else {
            ProfilePresenterContract p = presenterRef.get();
            if (p != null) {
                ((ProfilePresenter) p).onRequestError(error);
            }
        }
    }

    @Override
    public void onSuccess(ProfileResponse result) {
        if (result == null) {
          throw null;
        } else {
            ProfilePresenterContract p = presenterRef.get();
            if (p != null) {
                ProfilePresenter impl = (ProfilePresenter) p;
                ProfileView progressView = impl.viewRef.get();
                boolean shareInterests = false;
                // Progress is hidden first, before any field is filled.
                if (progressView != null) {
                    ((ProfileFragment) progressView).showProgress(false);
                }
                // Each missing text field becomes an empty string, so neither the view nor
                // setUserProfile receives null; for example, a response without a city shows an
                // empty city field.
                String firstName = result.firstName;
                if (firstName == null) {
                    firstName = "";
                }
                String lastName = result.lastName;
                if (lastName == null) {
                    lastName = "";
                }
                String country = result.country;
                if (country == null) {
                    country = "";
                }
                String dob = result.dob;
                if (dob == null) {
                    dob = "";
                }
                String city = result.city;
                if (city == null) {
                    city = "";
                }
                // A missing share flag counts as false.
                Boolean shareInterestsValue = result.needShareInterests;
                if (shareInterestsValue != null) {
                    shareInterests = shareInterestsValue;
                }
                ProfileView view = impl.viewRef.get();
                if (view != null) {
                    ProfileFragment fragment = (ProfileFragment) view;
                    fragment.showUserName(firstName);
                    fragment.showUserLastName(lastName);
                    fragment.showUserCity(city);
                    fragment.showUserDob(dob);
                    fragment.showUserCountry(country);
                    fragment.setShareInterestsChecked(shareInterests);
                    // The switch is also set silently, in addition to setShareInterestsChecked; if
                    // the fragment has no switch yet, only that call applies.
                    ProfileSwitch shareInterestsSwitch = fragment.shareInterestsSwitch;
                    if (shareInterestsSwitch != null) {
                        shareInterestsSwitch.setCheckedSilently(shareInterests);
                    }
                }
                // The profile is stored in the presenter even when the view is gone, using the
                // same empty-string defaults.
                impl.setUserProfile(firstName, lastName, country, city, dob);
            }
        }
    }

    @Override
    public void onNoInternet() {
        ProfilePresenterContract p = presenterRef.get();
        if (p != null) {
            ProfilePresenter impl = (ProfilePresenter) p;
            impl.loading = true;
            ProfileView view = impl.viewRef.get();
            if (view != null) {
                ((ProfileFragment) view).showProgress(false);
            }
            // The message is read from resources through the presenter's context. Without a
            // context nothing is shown, though the progress indicator has already been hidden.
            Context ctx = impl.contextRef.get();
            if (ctx == null) {
                return;
            } else {
                String errorMsg = ctx.getString(R.string.no_connection_message);
                ProfileView errorView = impl.viewRef.get();
                if (errorView != null) {
                    ((ProfileFragment) errorView).showError(errorMsg);
                }
            }
        }
    }

    @Override
    public void onSessionExpired() {
        // An expired session only hides progress through the presenter.
        ProfilePresenterContract p = presenterRef.get();
        if (p != null) {
            ((ProfilePresenter) p).hideProgress();
        }
    }
}
