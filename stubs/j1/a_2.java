// Stand-in for Google sign-in's result reader (a sign-in service, not rebuilt here).
package j1;

import android.app.ActivityThread;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import m1.b_2;

public class a_2 {
    public static final a_2 f = new a_2();

    /**
     * Reads the sign-in screen's result. One that names an account succeeds and makes it the
     * device's last signed-in account; a null one or one without an account (cancelled) fails.
     */
    public b_2 a(Intent data) {
        String email = data == null ? null : data.getStringExtra(com.google.android.gms.auth.api.signin.a_2.EXTRA_ACCOUNT);
        if (email == null) {
            return new b_2(null, "Status{statusCode=CANCELED}");
        }
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2.account(email,
                data.getStringExtra(com.google.android.gms.auth.api.signin.a_2.EXTRA_SERVER_CLIENT_ID));
        com.google.android.gms.auth.api.signin.a_2.remember(ActivityThread.currentApplication(), account);
        return new b_2(account, "Status{statusCode=SUCCESS}");
    }
}
