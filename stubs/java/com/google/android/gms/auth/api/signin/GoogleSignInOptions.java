// Stand-in for Google Sign-In (play-services-auth) (a plain stand-in, not the real service).
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for; the stand-in returns the account that a test set whatever is asked.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /**
         * The server client ID is ignored here; Google Sign-In requests an ID token for that
         * client.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestId() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
