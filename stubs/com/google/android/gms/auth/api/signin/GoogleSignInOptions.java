// Stand-in for Google sign-in's options (a sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** The games sign-in options: no server auth code asked for. */
    public static final GoogleSignInOptions x = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    /** Builder. */
    public static class a_2 {
        private String serverClientId;

        public a_2(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        /** Asks for a server auth code for this web client id. */
        public a_2 e(String clientId) {
            serverClientId = clientId;
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
