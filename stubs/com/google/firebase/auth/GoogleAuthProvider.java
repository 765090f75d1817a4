// Stand-in for Firebase Auth's Google provider (a sign-in service, not rebuilt here).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /** The credential of a Google server auth code. */
    public static AuthCredential a(String serverAuthCode) {
        return new AuthCredential(serverAuthCode);
    }
}
