/*
 * Stand-in for GoogleSignInAccount of Google Sign-In (play-services-auth), written for this
 * project because Google's sign-in service cannot be reached here. It holds the account the
 * stand-in sign-in reports, read from the brivorix.google.* system properties.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String email, String givenName, String familyName, String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
