/*
 * Exercises GooglePlayGame's static API through the launched MainActivity. nextScreen takes the
 * screens started for a result and answerSignIn answers them, so results take the onActivityResult
 * path. Outcomes are read from the engine callbacks, from the logs, and from the extras that d_2
 * and o_2 put on the screen Intents.
 */
package com.evvolia.jp.tatsujin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import c2.d_2;

import com.google.android.gms.auth.api.signin.a_2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** Sign-in, sign-out, the games screens, posts, saved games, Play services. */
public class GooglePlayGameTest extends AppTest {

    @Test
    public void silentSignInWaitsThenSucceedsWithTheKnownAccount() {
        a_2.remember(RuntimeEnvironment.getApplication(), a_2.account("known@example.com", null));
        launch(true);
        // The silent sign-in from launch's onResume was already drained, so the WAIT status
        // checked next belongs to this call, and only idle() completes it.
        TatsujinApplication.getInstance().getGooglePlayGame().signInSilently();

        assertEquals(GooglePlayGame.SIGN_IN_WAIT, GooglePlayGame.silentSignInStatus());
        idle();
        assertEquals(GooglePlayGame.SIGN_IN_SUCCESS, GooglePlayGame.silentSignInStatus());
        assertTrue(GooglePlayGame.isSignIn());
    }

    @Test
    public void signInResultAndCancelReachTheEngine() {
        launch(true);
        GooglePlayGame.signIn();
        IntentForResult screen = nextScreen();
        assertEquals(GooglePlayGame.RC_SIGN_IN, screen.requestCode);
        // A null email answers RESULT_CANCELED, and the engine is expected to hear
        // onCompleteSignIn(true).
        answerSignIn(screen, null);
        assertEquals(Arrays.asList("onCompleteSignIn(true)"), EngineShadows.calls);
        assertFalse(GooglePlayGame.isSignIn());

        signInAs("player@example.com");
        // Index 1, because the cancelled attempt's callback is still first in the list.
        assertEquals("onCompleteSignIn(false)", EngineShadows.calls.get(1));
        assertTrue(GooglePlayGame.isSignIn());

        GooglePlayGame.signOut();
        idle();
        assertFalse(GooglePlayGame.isSignIn());
        assertNull(a_2.c(activity));
    }

    @Test
    public void achievementsSignInFirstThenShowWhatWasPosted() {
        launch(true);
        GooglePlayGame.postAchievement("ach_first", 1);
        assertTrue(ShadowLog.getLogsForTag("postAchievement").get(0).msg.startsWith("post failed"));
        // Without an account, showAchivements first opens the sign-in screen under
        // RC_ACHIEVEMENT_UI_WITH_SIGN_IN; answering it lets MainActivity process sign-in and then
        // start the achievements screen.
        GooglePlayGame.showAchivements();
        IntentForResult signInScreen = nextScreen();
        assertEquals(GooglePlayGame.RC_ACHIEVEMENT_UI_WITH_SIGN_IN, signInScreen.requestCode);

        answerSignIn(signInScreen, "achiever@example.com");
        assertEquals(GooglePlayGame.RC_ACHIEVEMENT_UI, nextScreen().requestCode);

        GooglePlayGame.postAchievement("ach_first", 1);
        GooglePlayGame.showAchivements();
        // idle() lets the achievements Task finish before the screen is looked for; d_2.d puts the
        // account's unlocked ids into EXTRA_UNLOCKED.
        idle();
        IntentForResult screen = nextScreen();
        assertEquals(GooglePlayGame.RC_ACHIEVEMENT_UI, screen.requestCode);
        assertEquals(Arrays.asList("ach_first"), screen.intent.getStringArrayListExtra(d_2.EXTRA_UNLOCKED));
    }

    @Test
    public void leaderboardSignInFirstThenShowTheBestScore() {
        launch(true);
        GooglePlayGame.postLeaderboard("board", 50);
        assertTrue(ShadowLog.getLogsForTag("postLeaderboard").get(0).msg.startsWith("post failed"));
        GooglePlayGame.showLeaderBoard();
        IntentForResult signInScreen = nextScreen();
        assertEquals(GooglePlayGame.RC_LEADERBOARD_UI_WITH_SIGN_IN, signInScreen.requestCode);

        // Posted while the sign-in screen is still unanswered, so no account exists yet; the board
        // is later expected to show 500, which means 700 was not kept.
        GooglePlayGame.postLeaderboard("board", 700);
        answerSignIn(signInScreen, "scorer@example.com");
        // 300 then 500: d_2.c replaces the stored score only with a higher one, so the board ends
        // at 500.
        GooglePlayGame.postLeaderboard("board", 300);
        GooglePlayGame.postLeaderboard("board", 500);
        GooglePlayGame.showLeaderBoard();
        idle();
        // Discards the screen started right after the sign-in answer, so the next one taken is
        // from this showLeaderBoard.
        nextScreen();
        IntentForResult screen = nextScreen();
        assertEquals(GooglePlayGame.RC_LEADERBOARD_UI, screen.requestCode);
        assertEquals(500, screen.intent.getBundleExtra(d_2.EXTRA_SCORES).getLong("board"));
    }

    @Test
    public void snapshotsNeedSignInAndGiveBackWhatWasSaved() {
        launch(true);
        GooglePlayGame.loadSnapshot("slot");
        GooglePlayGame.saveSnapshot("slot", new byte[] {1});
        idle();
        // Without an account both calls are expected to fail, reported in call order: load first,
        // then save.
        assertEquals(Arrays.asList("onCompleteLoadSnapshot(true)", "onCompleteSaveSnapshot(true)"), EngineShadows.calls);

        signInAs("saver@example.com");
        // Drops the sign-in callback so the list holds only the snapshot results.
        EngineShadows.calls.clear();
        GooglePlayGame.saveSnapshot("slot", new byte[] {1, 2, 3});
        idle();
        GooglePlayGame.loadSnapshot("slot");
        idle();
        assertEquals(Arrays.asList("onCompleteSaveSnapshot(false)", "onCompleteLoadSnapshot(false)"), EngineShadows.calls);
        // bytes holds the loaded data because onCompleteLoadSnapshot was the last callback.
        assertArrayEquals(new byte[] {1, 2, 3}, EngineShadows.bytes);

        GooglePlayGame.showSavedGamesUI();
        idle();
        assertEquals(GooglePlayGame.RC_SAVED_GAMES, nextScreen().requestCode);

        EngineShadows.calls.clear();
        GooglePlayGame.saveSnapshot("slot", new byte[] {4});
        GooglePlayGame.signOut();
        idle();
        // A save followed at once by signOut, with a single idle for both, is expected to report
        // failure.
        assertEquals(Arrays.asList("onCompleteSaveSnapshot(true)"), EngineShadows.calls);
    }

    @Test
    public void playServicesAvailability() {
        launch(false);
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        // Clears earlier dialogs, so getLatestDialog can only return one shown by this
        // isGoogleApiAvailable call.
        ShadowDialog.reset();
        assertFalse(gpg.isGoogleApiAvailable());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        launch(true);
        // The same GooglePlayGame object now answers true, so its answer follows the packages
        // installed at the time of the call and is not fixed at the first check.
        assertTrue(gpg.isGoogleApiAvailable());
    }
}
