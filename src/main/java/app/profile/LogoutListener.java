/*
 * Runs when logout is confirmed. After dismissing the dialog it clears the stored logged user,
 * logs out of Facebook and Google, hides the progress bar and passes the fragment's activity to
 * FormUtils.signOut. Every step after the dismiss is skipped when the fragment has no presenter.
 */
package app.profile;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.storage.AppPreferences;
import app.util.FormUtils;

import com.facebook.login.LoginManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public final class LogoutListener implements DialogInterface.OnClickListener {

    public final ProfileFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        ProfilePresenter presenter = this.fragment.presenter;
        if (presenter != null) {

            // Cleared before the provider sign-outs, so the stored user is gone even when the
            // Google step is skipped for lack of a context.
            AppPreferences.companion.clearLoggedUser();

            LoginManager.getInstance().logOut();

            Context context = presenter.contextRef.get();

            if (context != null) {

                GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);

                optionsBuilder.requestEmail();

                GoogleSignInOptions options = optionsBuilder.build();

                GoogleSignIn.getClient(context, options).signOut();
            }

            ProfileView profileView = presenter.viewRef.get();

            if (profileView != null) {

                ((ProfileFragment) profileView).showProgress(false);
            }

            // The view is read again from the presenter; if it is gone, FormUtils.signOut is not
            // called.
            ProfileView currentView = presenter.viewRef.get();

            if (currentView != null) {

                FragmentActivity activity = ((ProfileFragment) currentView).getActivity();

                if (activity != null) {

                    FormUtils.signOut(activity);
                }
            }
        }
    }

    public LogoutListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
