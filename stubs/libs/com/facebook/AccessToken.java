/*
 * Stand-in for AccessToken of the Facebook Android SDK, written for this project.
 * Facebook login and Graph API cannot be reached here, so the com.facebook classes of this
 * project only pretend: login succeeds at once as the account given by the system properties
 * brivorix.facebook.token (required), brivorix.facebook.id, brivorix.facebook.email,
 * brivorix.facebook.firstName and brivorix.facebook.lastName, and Graph requests are answered
 * locally from the same properties (see LoginManager and GraphRequest).
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * The token is kept only in this static field, unlike the SDK, which also stores it and
     * broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    /** A stand-in token does not expire. */
    public boolean isExpired() {
        return false;
    }

    String getUserId() {
        return userId;
    }
}
