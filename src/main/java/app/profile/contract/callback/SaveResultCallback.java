/*
 * Receives the result of the save request for a complete-privacy presenter that it holds weakly;
 * once the presenter is collected, every event is dropped. On success it removes the
 * temp_user_profile entry from the preferences of the user named by the presenter's email. It then
 * hides loading and finishes the screen with a save. Session expiry only hides loading, while
 * connection loss and errors go to the presenter's handleNoConnection and onRequestError.
 */
package app.profile.contract.callback;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.api.model.RegistrationResponse;
import app.privacy.complete.CompletePrivacyFragment;
import app.privacy.complete.CompletePrivacyPresenterImpl;
import app.privacy.complete.CompletePrivacyPresenter;
import app.privacy.complete.CompletePrivacyView;
import app.storage.UserSessionPreferences;

import com.ironz.binaryprefs.BinaryPreferences;
import com.ironz.binaryprefs.PreferencesEditor;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class SaveResultCallback extends RequestListener {

    public final WeakReference<CompletePrivacyPresenter> presenterRef;

    public SaveResultCallback(CompletePrivacyPresenter presenter) {
        // A null presenter always ends in an exception. The throw runs even if
        // checkNotNullParameter returns.
        if (presenter == null) {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            throw null;
        }

        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(BaseResponse result) {
        // The cast requires a RegistrationResponse: another non-null type throws
        // ClassCastException, and null throws at the check.
        if ((RegistrationResponse) result == null) {
            Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }

        CompletePrivacyPresenter presenter = presenterRef.get();

        if (presenter != null) {
            CompletePrivacyPresenterImpl presenterImpl = (CompletePrivacyPresenterImpl) presenter;
            // The profile is saved, so the locally kept draft is no longer needed
            UserSessionPreferences session = UserSessionPreferences.Companion.forUser(presenterImpl.email);
            // The draft is removed before the view is looked up, so it is cleared even if the
            // screen is already gone. A null session skips only this step.
            if (session != null) {
                PreferencesEditor editor = (PreferencesEditor) ((BinaryPreferences) session.getSharedPreferences()).edit();
                editor.remove("temp_user_profile");
                editor.apply();
            }
            CompletePrivacyView view = presenterImpl.viewRef.get();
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
            // Session expiry only ends the loading state; no other action is taken here.
            CompletePrivacyView view = ((CompletePrivacyPresenterImpl) presenter).viewRef.get();
            if (view != null) {
                ((CompletePrivacyFragment) view).showLoading(false);
            }
        }
    }

    @Override
    public void onNoInternet() {
        CompletePrivacyPresenter presenter = presenterRef.get();

        // handleNoConnection runs whenever the presenter is alive, whether or not its view still
        // exists.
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

        if (presenter != null) {
            ((CompletePrivacyPresenterImpl) presenter).onRequestError(error);
        }
    }
}
