// Stand-in for Play Games' achievements and leaderboards clients (a game's server, not rebuilt
// here): what each account unlocked and its best score per leaderboard are kept in memory, and the
// screens' Intents carry them.
package c2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class d_2 {
    public static final String EXTRA_UNLOCKED = "games.unlocked";
    public static final String EXTRA_SCORES = "games.scores";

    private static final Map<String, ArrayList<String>> UNLOCKED = new HashMap<>();
    private static final Map<String, Bundle> SCORES = new HashMap<>();

    private final String player;

    private d_2(GoogleSignInAccount account) {
        player = account == null ? null : account.email;
    }

    /** The achievements client. */
    public static d_2 a(Activity activity, GoogleSignInAccount account) {
        return new d_2(account);
    }

    /** The leaderboards client. */
    public static d_2 b(Activity activity, GoogleSignInAccount account) {
        return new d_2(account);
    }

    /** The saved games client. */
    public static o_2 c(Activity activity, GoogleSignInAccount account) {
        return new o_2(account);
    }

    /** The achievements screen. */
    public Task<Intent> d() {
        if (player == null) return notSignedIn();
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                .putStringArrayListExtra(EXTRA_UNLOCKED, unlocked()));
    }

    /** Unlocks an achievement. */
    public void f(String achievementId) {
        if (player != null && !unlocked().contains(achievementId)) unlocked().add(achievementId);
    }

    /** The leaderboards screen. */
    public Task<Intent> a() {
        if (player == null) return notSignedIn();
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS")
                .putExtra(EXTRA_SCORES, scores()));
    }

    /** Submits a score; each leaderboard keeps the best. */
    public void c(String leaderboardId, long score) {
        // Only a higher score replaces the stored one here, whereas a Play Games leaderboard can
        // instead be set so that lower scores rank better.
        if (player != null && score > scores().getLong(leaderboardId, Long.MIN_VALUE)) {
            scores().putLong(leaderboardId, score);
        }
    }

    private ArrayList<String> unlocked() {
        if (!UNLOCKED.containsKey(player)) UNLOCKED.put(player, new ArrayList<String>());
        return UNLOCKED.get(player);
    }

    private Bundle scores() {
        if (!SCORES.containsKey(player)) SCORES.put(player, new Bundle());
        return SCORES.get(player);
    }

    static <T> Task<T> notSignedIn() {
        return Tasks.forException(new IllegalStateException("Status{statusCode=SIGN_IN_REQUIRED}"));
    }
}
