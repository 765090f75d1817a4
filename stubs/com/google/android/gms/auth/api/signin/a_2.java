// Stand-in for Google sign-in's client (a sign-in service, not rebuilt here). The device's last
// signed-in account is kept in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class a_2 {
    /** The sign-in screen's action. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** The account the user chose, in the sign-in screen's result Intent. */
    public static final String EXTRA_ACCOUNT = "signin.account";
    /** The web client id a server auth code was asked for, in the sign-in screen's Intent. */
    public static final String EXTRA_SERVER_CLIENT_ID = "signin.server_client_id";

    private final Context context;
    private final GoogleSignInOptions options;

    private a_2(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public static a_2 a(Activity activity, GoogleSignInOptions options) {
        return new a_2(activity.getApplicationContext(), options);
    }

    /** The sign-in screen. */
    public Intent A() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    /** Sign-out: the device forgets the account. */
    public Task<Void> C() {
        prefs(context).edit().clear().apply();
        return Tasks.forResult(null);
    }

    /** Silent sign-in with the device's last signed-in account. */
    public Task<GoogleSignInAccount> D() {
        GoogleSignInAccount last = c(context);
        if (last == null) {
            // Fails with an IllegalStateException that names the status, while Google Sign-In
            // fails here with an ApiException carrying SIGN_IN_REQUIRED.
            return Tasks.forException(new IllegalStateException("Status{statusCode=SIGN_IN_REQUIRED}"));
        }
        return Tasks.forResult(account(last.email, options.serverClientId));
    }

    /** The last signed-in account, or null. */
    public static GoogleSignInAccount c(Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(email, prefs.getString("code", null));
    }

    public static GoogleSignInAccount account(String email, String serverClientId) {
        // The code is the email and client id joined by a colon, so it is the same every time,
        // while real server auth codes come from Google and are single-use.
        return new GoogleSignInAccount(email, serverClientId == null ? null : email + ":" + serverClientId);
    }

    public static void remember(Context context, GoogleSignInAccount account) {
        prefs(context).edit().putString("email", account.email).putString("code", account.E1()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
