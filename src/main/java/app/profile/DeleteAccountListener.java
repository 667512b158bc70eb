/*
 * Runs when the delete-account dialog is confirmed. It dismisses the dialog, revokes the Google
 * grant and deletes the Facebook permissions, then shows progress and asks WebApiClient to delete
 * the account with a DeleteAccountCallback. Nothing after the dismiss happens unless the fragment
 * has a presenter and a stored token.
 */
package app.profile;

import android.content.Context;
import android.content.DialogInterface;

import app.network.api.WebApiClient;
import app.share.callbacks.DeleteAccountCallback;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public final class DeleteAccountListener implements DialogInterface.OnClickListener {

    public final ProfileFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes even when a later check stops the action.
        dialog.dismiss();

        ProfilePresenter presenter = fragment.presenter;

        if (presenter != null) {

            String token = AppPreferences.companion.getLoggedUser();

            if (token != null) {

                Context context = presenter.contextRef.get();
                if (context != null) {

                    GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);

                    optionsBuilder.requestEmail();

                    // Uses the same default sign-in options with email as LogoutListener; the
                    // Google step is skipped when the presenter has lost its context.
                    GoogleSignInClient signInClient = GoogleSignIn.getClient(context, optionsBuilder.build());

                    signInClient.revokeAccess();
                }

                // Sends a DELETE on the Graph path /me/permissions asynchronously, with
                // ProfileUpdateResponseHandler.instance as callback. This call and the Google
                // revoke run before the access-token check, so they happen even when the server
                // request is skipped.
                GraphRequest permissionsRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions", null, HttpMethod.DELETE, ProfileUpdateResponseHandler.instance);

                permissionsRequest.executeAsync();

                UserSessionPreferences userSessionPreferences = UserSessionPreferences.companion.forUser(token);

                if (userSessionPreferences != null) {

                    String accessToken = userSessionPreferences.getAccessToken();

                    if (accessToken != null) {

                        ProfileView profileView = presenter.viewRef.get();
                        // Progress is turned on here and not turned off in this method.
                        if (profileView != null) {

                            ((ProfileFragment) profileView).showProgress(true);
                        }

                        // The contract is read through PresenterRef's weak reference and may
                        // already be gone, in which case no server request is sent.
                        ProfilePresenterContract presenterContract = presenter.getPresenterRef().presenterRef.get();
                        if (presenterContract != null) {
                            DeleteAccountCallback shareCallback = new DeleteAccountCallback(presenterContract);

                            WebApiClient.getInstance().deleteAccount(token, accessToken, shareCallback);
                        }
                    }
                }
            }
        }

    }

    public DeleteAccountListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
