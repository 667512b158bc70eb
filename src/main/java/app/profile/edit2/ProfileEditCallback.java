/*
 * Receives the result of a profile-update request for the edit-profile presenter and turns each
 * outcome into screen changes. On success it copies the presenter's edited first name, last name,
 * country, city and date of birth into the presenter's profile object. It then returns that object
 * to the calling activity as a RESULT_OK result and finishes the activity. Errors hide the
 * progress indicator and show the exception message, an expired session signs the user out through
 * FormUtils, and a missing connection shows the no-connection string. The presenter, its view and
 * its context are reached only through weak references, and each path stops quietly once the one
 * it needs has been collected.
 */
package app.profile.edit2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.model.RegistrationData;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.profile.edit.EditProfileFragment;
import app.profile.edit.EditProfilePresenter;
import app.profile.edit.EditProfilePresenterImpl;
import app.profile.edit.EditProfileView;

import app.util.FormUtils;

import com.brivorix.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileEditCallback extends RequestListener<BaseResponse> {
    /**
     * Held weakly, so a request still in flight does not keep the presenter, or the fragment it
     * points to, reachable after the screen goes away.
     */
    public WeakReference<EditProfilePresenter> presenterRef;

    public ProfileEditCallback(EditProfilePresenter editProfilePresenter) {
        if (editProfilePresenter != null) {
            this.presenterRef = new WeakReference<>(editProfilePresenter);
        } else {
            // A null presenter fails in the Kotlin parameter check, which throws before the throw
            // null is reached.
            Intrinsics.checkNotNullParameter(editProfilePresenter, "presenter");
            throw null;
        }
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Null here means the presenter was garbage collected, and the response is then
            // dropped without touching any UI.
            final EditProfilePresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                EditProfilePresenterImpl presenterImpl = (EditProfilePresenterImpl) presenter;
                // Copy the edited values into the profile that is handed back
                RegistrationData profile = presenterImpl.profileData;
                profile.firstName = presenterImpl.firstNameInput;
                profile.lastName = presenterImpl.lastNameInput;
                profile.country = presenterImpl.countryInput;
                profile.setCity(presenterImpl.cityInput);
                profile.setDob(presenterImpl.dobInput);
                // The profile is updated before the view is checked, so profileData holds the
                // edited values even when the view is already gone.
                EditProfileView view = presenterImpl.viewRef.get();
                if (view != null) {
                    RegistrationData editedUserProfile = presenterImpl.profileData;
                    Fragment fragment = (EditProfileFragment) view;
                    // A null profile fails in the Kotlin null check instead of being sent as an
                    // empty extra.
                    if (editedUserProfile == null) {
                        Intrinsics.checkNotNullParameter(editedUserProfile, "editedUserProfile");
                        throw null;
                    }
                    // getActivity returns null once the fragment is detached, and then no result
                    // is set and nothing finishes.
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        Intent intent = new Intent();
                        intent.putExtra("key_user_profile_edited", editedUserProfile);
                        // The caller reads the updated profile from the
                        // "key_user_profile_edited" extra, so RegistrationData must be Parcelable or
                        // Serializable for putExtra to accept it.
                        activity.setResult(Activity.RESULT_OK, intent);
                        // Finishing right after setResult delivers the edited profile to the
                        // activity that started this one for a result.
                        activity.finish();
                    }
                }
            }
        } else {
            // A null response fails the Kotlin parameter check.
            Intrinsics.checkNotNullParameter(baseResponse, "result");
            throw null;
        }
    }

    @Override
    public void onError(Exception exc) {
        if (exc != null) {
            EditProfilePresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                EditProfileView view = ((EditProfilePresenterImpl) presenter).viewRef.get();
                if (view != null) {
                    EditProfileFragment fragment = (EditProfileFragment) view;
                    // The progress indicator is hidden before the message appears, so the spinner
                    // does not stay up behind the error.
                    fragment.showProgress(false);
                    String message = exc.getMessage();
                    // An exception without a message shows an empty string instead of null.
                    fragment.showError(message == null ? "" : message);
                }
                String logMessage = EditProfilePresenterImpl.TAG + " onRequestError " + exc;
            }
        } else {
            Intrinsics.checkNotNullParameter(exc, "error");
            throw null;
        }
    }

    @Override
    public void onSessionExpired() {
        // Signing out needs the host activity, so nothing happens if the presenter, its view or
        // the activity is gone.
        EditProfilePresenter presenter = this.presenterRef.get();
        if (presenter != null) {
            EditProfileView view = ((EditProfilePresenterImpl) presenter).viewRef.get();
            if (view != null) {
                FragmentActivity activity = ((EditProfileFragment) view).getActivity();
                if (activity != null) {
                    FormUtils.signOut(activity);
                }
            }
        }
    }

    @Override
    public void onNoInternet() {
        EditProfilePresenter presenter = this.presenterRef.get();
        if (presenter != null) {
            EditProfilePresenterImpl presenterImpl = (EditProfilePresenterImpl) presenter;
            EditProfileView view = presenterImpl.viewRef.get();
            if (view != null) {
                ((EditProfileFragment) view).showProgress(false);
            }
            // The message text comes from resources and needs the context. Without a context the
            // progress indicator is still hidden but no message appears.
            Context context = presenterImpl.contextRef.get();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "contextRef.get() ?: return");
                String message = context.getString(R.string.no_connection_message);
                Intrinsics.checkExpressionValueIsNotNull(message, "ctx.getString(R.string.no_connection_message)");
                // The view is looked up again here, so showing the message is skipped on its own
                // if the view was collected after the first lookup.
                EditProfileView currentView = presenterImpl.viewRef.get();
                if (currentView != null) {
                    ((EditProfileFragment) currentView).showError(message);
                }
            }
        }
    }
}
