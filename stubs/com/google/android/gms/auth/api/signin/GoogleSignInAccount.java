// Stand-in for Google sign-in's account (a sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String email;
    private final String serverAuthCode;

    public GoogleSignInAccount(String email, String serverAuthCode) {
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    /** The server auth code: present only when the sign-in options asked for one. */
    public String E1() {
        return serverAuthCode;
    }
}
