// Stand-in for Play Games' saved games client (a game's server, not rebuilt here): snapshots are
// kept in memory per account and name.
package c2;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import j2.e_2;
import j2.g_2;

public class o_2 {
    private static final Map<String, j2.a_2> SAVED = new HashMap<>();

    private final String player;

    o_2(GoogleSignInAccount account) {
        player = account == null ? null : account.email;
    }

    /** The saved games selection screen. */
    public Task<Intent> e(String title, boolean allowAdd, boolean allowDelete, int maxSnapshots) {
        if (player == null) return d_2.notSignedIn();
        // allowAdd, allowDelete and maxSnapshots are ignored here and only the title goes on the
        // Intent; in Play Games they decide whether the screen offers adding and deleting and how
        // many snapshots it lists.
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title));
    }

    /** Opens the snapshot of that name; an unknown one is created empty when asked to. */
    public Task<a_2> j(String name, boolean createIfNotFound, int conflictPolicy) {
        if (player == null) return d_2.notSignedIn();
        j2.a_2 saved = SAVED.get(player + "/" + name);
        if (saved == null && !createIfNotFound) {
            return Tasks.forException(new IllegalStateException("snapshot not found: " + name));
        }
        return Tasks.forResult(new a_2(new j2.a_2(name, saved == null ? new byte[0] : saved.t0())));
    }

    /** Commits the snapshot's bytes under its name; the metadata carries the change's description. */
    public Task<e_2> g(j2.a_2 snapshot, g_2 change) {
        if (player == null) return d_2.notSignedIn();
        SAVED.put(player + "/" + snapshot.name, new j2.a_2(snapshot.name, snapshot.t0()));
        return Tasks.forResult(new e_2(change.description));
    }

    /** The opened snapshot, or a conflict (none arise here). */
    public static class a_2 {
        private final j2.a_2 snapshot;

        a_2(j2.a_2 snapshot) {
            this.snapshot = snapshot;
        }

        public j2.a_2 a() {
            return snapshot;
        }
    }
}
