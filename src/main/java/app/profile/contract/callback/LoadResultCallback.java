/*
 * Receives the result of a request made for a complete-privacy presenter. It holds that presenter
 * only weakly, so once the presenter is collected every event is dropped. Each handler fetches the
 * presenter and, for screen updates, also its view through the presenter's viewRef, and does
 * nothing when either is gone. Success hides loading and finishes the screen with a save, and
 * session expiry only hides loading. Connection loss and errors are handed to the presenter.
 */
package app.profile.contract.callback;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.api.model.AuthTokens;
import app.privacy.complete.CompletePrivacyFragment;
import app.privacy.complete.CompletePrivacyPresenterImpl;
import app.privacy.complete.CompletePrivacyPresenter;
import app.privacy.complete.CompletePrivacyView;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class LoadResultCallback extends RequestListener  {

    public final WeakReference<CompletePrivacyPresenter> presenterRef;

    public LoadResultCallback(CompletePrivacyPresenter presenter) {
        if (presenter == null) {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            throw null;
        }

        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(BaseResponse result) {
        // The cast requires an AuthTokens: any other non-null response type throws
        // ClassCastException, while a null one passes the cast and throws at the check.
        if ((AuthTokens) result == null) {
            Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }

        CompletePrivacyPresenter presenter = presenterRef.get();

        if (presenter != null) {
            CompletePrivacyView view = ((CompletePrivacyPresenterImpl) presenter).viewRef.get();
            if (view != null) {
                CompletePrivacyFragment fragment = (CompletePrivacyFragment) view;
                fragment.showLoading(false);
                fragment.finishWithSave();
            }
        }
    }

    @Override
    public void onSessionExpired() {
        CompletePrivacyPresenter presenter = presenterRef.get();

        if (presenter != null) {
            CompletePrivacyView view = ((CompletePrivacyPresenterImpl) presenter).viewRef.get();
            if (view != null) {
                ((CompletePrivacyFragment) view).showLoading(false);
            }
        }
    }

    @Override
    public void onNoInternet() {
        CompletePrivacyPresenter presenter = presenterRef.get();

        // There is no view lookup here, so handleNoConnection is called whenever the presenter is
        // still alive.
        if (presenter != null) {
            ((CompletePrivacyPresenterImpl) presenter).handleNoConnection();
        }
    }

    @Override
    public void onError(Exception error) {
        if (error == null) {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        }

        CompletePrivacyPresenter presenter = presenterRef.get();

        // The error is passed on unchanged, and the presenter's onRequestError decides what
        // follows.
        if (presenter != null) {
            ((CompletePrivacyPresenterImpl) presenter).onRequestError(error);
        }
    }
}
