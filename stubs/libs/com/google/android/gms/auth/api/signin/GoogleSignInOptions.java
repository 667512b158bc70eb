/*
 * Stand-in for GoogleSignInOptions of Google Sign-In (play-services-auth), written for this
 * project: Google's sign-in service cannot be reached here, so the sign-in classes under this
 * package only pretend to sign in, as the account given by the brivorix.google.* system
 * properties (see SignInHubActivity). The options are kept but change nothing.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /**
     * This default requests nothing, unlike the SDK's, which requests the id and basic profile;
     * here the flags change nothing in any case.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, false, null);

    final boolean idRequested;
    final boolean emailRequested;
    final boolean profileRequested;
    final String serverClientId;

    GoogleSignInOptions(boolean idRequested, boolean emailRequested, boolean profileRequested, String serverClientId) {
        this.idRequested = idRequested;
        this.emailRequested = emailRequested;
        this.profileRequested = profileRequested;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean idRequested;
        private boolean emailRequested;
        private boolean profileRequested;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            this.idRequested = options.idRequested;
            this.emailRequested = options.emailRequested;
            this.profileRequested = options.profileRequested;
            this.serverClientId = options.serverClientId;
        }

        public Builder requestId() {
            idRequested = true;
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public Builder requestProfile() {
            profileRequested = true;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idRequested, emailRequested, profileRequested, serverClientId);
        }
    }
}
