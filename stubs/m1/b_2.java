// Stand-in for Google sign-in's result (a sign-in service, not rebuilt here).
package m1;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class b_2 {
    private final GoogleSignInAccount account;
    private final String status;

    public b_2(GoogleSignInAccount account, String status) {
        this.account = account;
        this.status = status;
    }

    public boolean b() {
        return account != null;
    }

    public GoogleSignInAccount a() {
        return account;
    }

    /** The status; its toString says what happened. */
    public String w0() {
        return status;
    }
}
