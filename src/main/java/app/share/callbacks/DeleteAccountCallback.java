/*
 * Handles the result of the account-deletion request for the profile presenter, which it reaches
 * through a weak reference and casts to ProfilePresenter. On success it hides progress on the
 * ProfileFragment and signs out through FormUtils with the fragment's activity. An error goes to
 * onRequestError, a lost connection to showNoConnection, and an expired session only hides
 * progress. Every handler does nothing once the presenter has been collected.
 */
package app.share.callbacks;

import androidx.fragment.app.FragmentActivity;

import app.profile.ProfilePresenterContract;
import app.profile.ProfileFragment;
import app.profile.ProfilePresenter;
import app.profile.ProfileView;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;

import app.util.FormUtils;

import java.lang.ref.WeakReference;

/**
 * Request listener for deleting the account: hides the progress and signs out once the request
 * succeeds.
 */
public final class DeleteAccountCallback
    extends RequestListener<BaseResponse> {
    /**
     * Presenter reference.
     */
    public final WeakReference<ProfilePresenterContract> presenterRef;

    /**
     * The presenter is held weakly so a pending request does not keep it alive. A null presenter
     * throws at construction.
     */
    public DeleteAccountCallback(ProfilePresenterContract p) {
        super();
        if (p == null) {
            throw null;
        } else {
            presenterRef = new WeakReference<ProfilePresenterContract>(p);
        }
    }

    @Override
    public void onError(Exception error) {
        if (error == null) {
            // A null error throws a NullPointerException before the presenter is read.
            throw null;
        } else {
            // If the presenter has been collected by the time the response arrives, the error is
            // dropped.
            ProfilePresenterContract p = presenterRef.get();
            if (p != null) {
                ((ProfilePresenter) p).onRequestError(error);
            }
        }
    }

    @Override
    public void onSuccess(BaseResponse result) {
        if (result == null) {
            // A null result throws a NullPointerException, so no sign-out happens.
            throw null;
        } else {
            ProfilePresenterContract p = presenterRef.get();
            if (p != null) {
                // The presenter must be a ProfilePresenter and its view a ProfileFragment, or
                // these casts throw.
                ProfilePresenter presenter = (ProfilePresenter) p;
                ProfileView view = presenter.viewRef.get();
                if (view != null) {
                    ((ProfileFragment) view).showProgress(false);
                }
                // The view reference is read again, so this step runs only while the view is still
                // alive.
                ProfileView activityView = presenter.viewRef.get();
                if (activityView != null) {
                    // getActivity is null once the fragment is detached; sign-out is then skipped,
                    // though progress was already hidden.
                    FragmentActivity activity = ((ProfileFragment) activityView).getActivity();
                    if (activity != null) {
                        FormUtils.signOut(activity);
                    }
                }
            }
        }
    }

    @Override
    public void onNoInternet() {
        // The presenter must be a ProfilePresenter, or the cast below throws.
        ProfilePresenterContract p = presenterRef.get();
        if (p != null) {
            ((ProfilePresenter) p).showNoConnection();
        }
    }

    @Override
    public void onSessionExpired() {
        ProfilePresenterContract p = presenterRef.get();
        // Session expiry only hides progress and shows nothing to the user.
        if (p != null) {
            ((ProfilePresenter) p).hideProgress();
        }
    }
}
