/*
 * Stand-in for Google Sign-In's options: what the sign-in asks for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(true, false, null);

    final boolean games;
    final boolean email;
    final String serverClientId;

    GoogleSignInOptions(boolean games, boolean email, String serverClientId) {
        this.games = games;
        this.email = email;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private final boolean games;
        private boolean email;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            games = options.games;
            email = options.email;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        /**
         * A null or empty id is accepted here, unlike Google Sign-In's builder, which requires a
         * non-empty server client id.
         */
        public Builder requestIdToken(String serverClientId) {
            if (this.serverClientId != null && !this.serverClientId.equals(serverClientId)) {
                throw new IllegalArgumentException("two different server client ids provided");
            }
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(games, email, serverClientId);
        }
    }
}
