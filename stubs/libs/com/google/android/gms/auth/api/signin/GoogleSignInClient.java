/*
 * Stand-in for GoogleSignInClient of Google Sign-In (play-services-auth), written for this
 * project because Google's sign-in service cannot be reached here. Its sign-in intent opens the
 * stand-in SignInHubActivity, which answers at once with the account set by the brivorix.google.*
 * system properties; signing out and revoking access have nothing to undo and succeed at once.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        // The options are dropped here, unlike the SDK's client, which uses them to decide what
        // the sign-in asks for.
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
