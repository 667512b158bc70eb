/*
 * Stand-in for the sign-in screen of Google Sign-In (play-services-auth), written for this
 * project because Google's sign-in service cannot be reached here. It shows nothing: it finishes
 * at once, with RESULT_OK and the account read from the system properties brivorix.google.email
 * (required), brivorix.google.givenName, brivorix.google.familyName, brivorix.google.id and
 * brivorix.google.serverAuthCode (a fresh one-time code when not set; the id, when not set, is one made from the
 * e-mail, as a real Google account always has one) in its result extras, or with RESULT_CANCELED when
 * brivorix.google.email is not set (as when a user cancels the real sign-in).
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    // Each value goes into the result under the name of the property it was read from

    public static final String EXTRA_EMAIL = "brivorix.google.email";
    public static final String EXTRA_GIVEN_NAME = "brivorix.google.givenName";
    public static final String EXTRA_FAMILY_NAME = "brivorix.google.familyName";
    public static final String EXTRA_ID = "brivorix.google.id";
    public static final String EXTRA_SERVER_AUTH_CODE = "brivorix.google.serverAuthCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty(EXTRA_EMAIL);
        if (email == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_EMAIL, email);
            result.putExtra(EXTRA_GIVEN_NAME, System.getProperty(EXTRA_GIVEN_NAME));
            result.putExtra(EXTRA_FAMILY_NAME, System.getProperty(EXTRA_FAMILY_NAME));
            result.putExtra(EXTRA_ID, System.getProperty(EXTRA_ID, String.valueOf(1000000000L + (email.hashCode() & 0x7fffffffL))));
            result.putExtra(EXTRA_SERVER_AUTH_CODE, System.getProperty(EXTRA_SERVER_AUTH_CODE, "4/" + java.util.UUID.randomUUID()));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
