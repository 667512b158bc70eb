/*
 * Stand-in for CallbackManager of the Facebook Android SDK, written for this project.
 * Facebook login and Graph API cannot be reached here, so the com.facebook classes of this
 * project only pretend: login succeeds at once as the account given by the system properties
 * brivorix.facebook.token (required), brivorix.facebook.id, brivorix.facebook.email,
 * brivorix.facebook.firstName and brivorix.facebook.lastName, and Graph requests are answered
 * locally from the same properties (see LoginManager and GraphRequest).
 * The stand-in login answers without starting an activity, so no activity result is ever its
 * own: onActivityResult always returns false.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
