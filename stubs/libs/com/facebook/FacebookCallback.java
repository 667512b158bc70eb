/*
 * Stand-in for FacebookCallback of the Facebook Android SDK, written for this project.
 * Facebook login and Graph API cannot be reached here, so the com.facebook classes of this
 * project only pretend: login succeeds at once as the account given by the system properties
 * brivorix.facebook.token (required), brivorix.facebook.id, brivorix.facebook.email,
 * brivorix.facebook.firstName and brivorix.facebook.lastName, and Graph requests are answered
 * locally from the same properties (see LoginManager and GraphRequest).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
