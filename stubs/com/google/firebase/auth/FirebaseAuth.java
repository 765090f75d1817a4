// Stand-in for Firebase Auth (a sign-in service, not rebuilt here): a credential signs in a user
// whose uid is made from it, so one Google account always gets the same uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Signs in with the credential; a null or empty code fails. */
    public Task<FirebaseUser> f(AuthCredential credential) {
        if (credential.code == null || credential.code.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("empty credential"));
        }
        // Succeeds at once with a uid hashed from the code, while real Firebase Auth checks the
        // credential with its server.
        user = new FirebaseUser(UUID.nameUUIDFromBytes(credential.code.getBytes(StandardCharsets.UTF_8)).toString());
        return Tasks.forResult(user);
    }

    /** The current user, or null. */
    public FirebaseUser c() {
        return user;
    }
}
