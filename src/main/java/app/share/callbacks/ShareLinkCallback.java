/*
 * Turns a code received from the server into a dynamic link shared from the profile screen.
 * Callbacks reach the presenter through a weak reference and are skipped once it is freed. Errors
 * go to the presenter's onRequestError, no connection goes to showNoConnection, and an expired
 * session hides progress.
 */
package app.share.callbacks;

import androidx.appcompat.app.AppCompatActivity;

import app.deeplink2.DynamicLinkBuilder;
import app.profile.ProfilePresenterContract;
import app.profile.ProfileFragment;
import app.profile.ProfilePresenter;
import app.profile.ProfileView;
import app.profile.ProfileErrorHandler;
import app.profile.ShareLinkLambda;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.api.model.CodeResponse;

import java.lang.ref.WeakReference;

/**
 * Request listener that shares a link for the received code.
 */
public final class ShareLinkCallback
    extends RequestListener<CodeResponse> {
    /**
     * Presenter reference.
     */
    public final WeakReference<ProfilePresenterContract> presenterRef;

    public ShareLinkCallback(ProfilePresenterContract p) {
        super();
        // A null presenter raises NullPointerException.
        if (p == null) {
          throw null;
        } else {
            presenterRef = new WeakReference<ProfilePresenterContract>(p);
        }
    }

    public void onError(Exception error) {
        if (error == null) {
        throw null;
        } else {
            ProfilePresenterContract p = presenterRef.get();
            if (p != null) {
                ((ProfilePresenter) p).onRequestError(error);
            }
        }
    }

    public void onSuccess(CodeResponse result) {
        if (result == null) {
          throw null;
        } else {
            ProfilePresenterContract p = presenterRef.get();
            if (p != null) {
                ProfilePresenter presenter = (ProfilePresenter) p;
                String code = result.getCode();
                // A code is needed to build a link; without one, only the progress indicator is
                // hidden.
                if (code != null) {
                    Object context = presenter.contextRef.get();
                    // The presenter's context must be an AppCompatActivity; otherwise no link is
                    // built and progress is left as it was.
                    AppCompatActivity activity = (AppCompatActivity) (!(context instanceof AppCompatActivity) ? null : context);
                    if (activity != null) {
                        // Here the code comes first with an empty string and no product id, while
                        // the product share in CuratedViewHolder passes only an id. The activity
                        // is passed as a weak reference.
                        DynamicLinkBuilder.INSTANCE.buildLink(code, "", null, new WeakReference<>(activity),
                                new ShareLinkLambda(presenter), new ProfileErrorHandler(presenter));
                    }
                } else {
                    ProfileView view = presenter.viewRef.get();
                    if (view != null) {
                        ((ProfileFragment) view).showProgress(false);
                    }
                }
            }
        }
    }

    public void onNoInternet() {
        ProfilePresenterContract p = presenterRef.get();
        // Unlike ProfileCallback, a lost connection is handled entirely by the presenter's
        // showNoConnection.
        if (p != null) {
            ((ProfilePresenter) p).showNoConnection();
        }
    }

    public void onSessionExpired() {
        ProfilePresenterContract p = presenterRef.get();
        if (p != null) {
            ((ProfilePresenter) p).hideProgress();
        }
    }
}
