/*
 * Stand-in for LoginManager of the Facebook Android SDK, written for this project.
 * Facebook login and Graph API cannot be reached here, so the com.facebook classes of this
 * project only pretend: login succeeds at once as the account given by the system properties
 * brivorix.facebook.token (required), brivorix.facebook.id, brivorix.facebook.email,
 * brivorix.facebook.firstName and brivorix.facebook.lastName, and Graph requests are answered
 * locally from the same properties (see LoginManager and GraphRequest).
 * A login shows no screen: the registered callback is told at once, with onSuccess and a token
 * made from the properties (which also becomes the current access token), or with onCancel when
 * brivorix.facebook.token is not set. Without brivorix.facebook.id the account gets an id made from the token,
 * as a real Facebook account always has one.
 */
package com.facebook.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored here, unlike the SDK, which registers with it and gets
        // the login result through its onActivityResult.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    public void logOut() {
        // Only the access token is cleared here, unlike the SDK, which also clears the current
        // profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn() {
        String token = System.getProperty("brivorix.facebook.token");
        if (token == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        AccessToken accessToken = new AccessToken(token, System.getProperty("brivorix.facebook.id", String.valueOf(1000000000L + (token.hashCode() & 0x7fffffffL))));
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }
}
