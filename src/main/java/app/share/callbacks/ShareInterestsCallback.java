/*
 * Reports the result of a share-interests change back to the profile screen. Success sets the
 * switch to the requested state. An error or a lost connection shows a message and sets the switch
 * to the opposite state. Everything goes through a weak presenter reference cast to
 * ProfilePresenter, whose view is cast to ProfileFragment, and nothing happens once either is
 * gone.
 */
package app.share.callbacks;

import android.content.Context;

import app.profile.ProfilePresenterContract;
import app.profile.ProfileFragment;
import app.profile.ProfilePresenter;
import app.profile.ProfileView;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;

import com.brivorix.R;

import java.lang.ref.WeakReference;

/**
 * Request listener for the share interests setting.
 */
public final class ShareInterestsCallback
    extends RequestListener<BaseResponse> {
    /**
     * Holds the share-interests state this request asked for. Every handler reads it as the
     * checked value.
     */
    public final boolean checked;

    /**
     * Presenter reference.
     */
    public final WeakReference<ProfilePresenterContract> presenterRef;

    /**
     * A null presenter throws a NullPointerException before checked or the reference is stored.
     */
    public ShareInterestsCallback(ProfilePresenterContract p,
        boolean checked) {
        super();
        if (p == null) {
            throw null;
        } else {
            this.checked = checked;
            presenterRef = new WeakReference<ProfilePresenterContract>(p);
        }
    }

    @Override
    public void onError(Exception error) {
        if (error == null) {
            // A null error throws before anything is shown.
            throw null;
        } else {
            ProfilePresenterContract p = presenterRef.get();
            if (p != null) {
                ProfilePresenter presenter = (ProfilePresenter) p;
                ProfileView view = presenter.viewRef.get();
                if (view != null) {
                    String message = error.getMessage();
                    // A null exception message becomes an empty string, so showError always
                    // receives a non-null value.
                    String errorMsg = message == null ? "" : message;
                    ProfileFragment fragment = (ProfileFragment) view;
                    fragment.showError(errorMsg);
                    // On failure the switch is set to the opposite of the requested state, which
                    // undoes the toggle. For example, a request for true leaves the switch off.
                    fragment.setShareInterestsChecked(!checked);
                }
            }
        }
    }

    @Override
    public void onSuccess(BaseResponse result) {
        if (result == null) {
           // A null result throws, and the switch is left as it is.
           throw null;
        } else {
            ProfilePresenterContract p = presenterRef.get();
            if (p != null) {
                // Success shows no message; it only sets the switch to checked.
                ProfileView view = ((ProfilePresenter) p).viewRef.get();
                if (view != null) {
                    ((ProfileFragment) view).setShareInterestsChecked(checked);
                }
            }
        }
    }

    @Override
    public void onNoInternet() {
        ProfilePresenterContract p = presenterRef.get();
        if (p != null) {
            ProfilePresenter presenter = (ProfilePresenter) p;
            // The no-connection text needs the context held by the presenter, since the view is
            // not used to look it up.
            Context ctx = presenter.contextRef.get();
            // Without a context, neither the error message nor the switch reset happens.
            if (ctx != null) {
                String errorMsg = ctx.getString(R.string.no_connection_message);
                ProfileView view = presenter.viewRef.get();
                if (view != null) {
                    ProfileFragment fragment = (ProfileFragment) view;
                    fragment.showError(errorMsg);
                    fragment.setShareInterestsChecked(!checked);
                }
            }
        }
    }

    @Override
    public void onSessionExpired() {
        ProfilePresenterContract p = presenterRef.get();
        // Session expiry hides progress but does not reset the switch.
        if (p != null) {
            ((ProfilePresenter) p).hideProgress();
        }
    }
}
