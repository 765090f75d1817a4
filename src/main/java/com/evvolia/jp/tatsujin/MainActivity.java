/*
 * Connects the activity lifecycle to the application's shared Play Games and store objects, which
 * it fetches from TatsujinApplication.getInstance() on each use instead of keeping them in fields.
 * onResume runs on every return to the foreground, so a silent sign-in is tried again each time
 * the game comes back.
 */
package com.evvolia.jp.tatsujin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: registers itself with the application, starts the store client, tries a
 * silent sign-in on resume and hands the results of the screens GooglePlayGame starts back to it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TatsujinApplication.getInstance().setActivity(this);
        TatsujinApplication.getInstance().getAndroidStoreClient().initialize(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        if (gpg.isGoogleApiAvailable()) {
            gpg.signInSilently();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        // There is no default, so other request codes fall through with no action, including
        // RC_ACHIEVEMENT_UI and RC_LEADERBOARD_UI.
        switch (requestCode) {
            case GooglePlayGame.RC_SIGN_IN:
                gpg.signInResultProcess(data);
                break;
            // Sign-in is processed before the achievements screen is opened; GooglePlayGameTest
            // answers this screen with an account and then expects a screen with
            // RC_ACHIEVEMENT_UI.
            case GooglePlayGame.RC_ACHIEVEMENT_UI_WITH_SIGN_IN:
                gpg.signInResultProcess(data);
                gpg.showAchievementsInner();
                break;
            case GooglePlayGame.RC_LEADERBOARD_UI_WITH_SIGN_IN:
                gpg.signInResultProcess(data);
                gpg.showLeaderboardInner();
                break;
        }
    }
}
