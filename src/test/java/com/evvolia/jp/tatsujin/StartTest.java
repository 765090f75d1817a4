/*
 * Checks what one launch leaves behind: the clients the application holds, the registered
 * activity, a store price and the silent sign-in status. Also checks the string and version-code
 * lookups on TatsujinApplication.
 */
package com.evvolia.jp.tatsujin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.res.Resources;

import com.evvolia.payment.PaymentManager;

import org.junit.Test;

/** The start, the strings and the version code. Run alone, it is the app's start. */
public class StartTest extends AppTest {

    @Test
    public void startJoinsTheClientsAndTriesSilentSignIn() {
        // Added before launch because prices are expected to be ready once launch returns;
        // product02 gives the price of jp.tatsujin_dia_5000.
        PaymentManager.addProduct("jp.tatsujin_dia_5000", "inapp", "¥610");
        launch(true);

        TatsujinApplication app = TatsujinApplication.getInstance();
        assertNotNull(app.getGooglePlayGame());
        assertNotNull(app.getFirebaseStorageClient());
        assertSame(activity, app.activity());
        assertEquals("¥610", AndroidStoreClient.price("product02"));
        // Nothing was signed in before, so the silent sign-in tried in onResume is expected to end
        // as SIGN_IN_ERROR once launch's idle has run.
        assertEquals(GooglePlayGame.SIGN_IN_ERROR, GooglePlayGame.silentSignInStatus());
    }

    @Test
    public void withoutPlayServicesNoSilentSignInIsTried() {
        launch(false);

        // Without Play services onResume skips signInSilently, and the status stays SIGN_IN_WAIT,
        // the same value that a started but unfinished attempt shows.
        assertEquals(GooglePlayGame.SIGN_IN_WAIT, GooglePlayGame.silentSignInStatus());
    }

    @Test
    public void stringsAndVersionCodeComeFromTheApp() {
        launch(true);

        assertEquals(activity.getString(R.string.game_id), TatsujinApplication.getString("game_id"));
        // An unknown name is expected to throw Resources.NotFoundException rather than give null
        // or an empty string.
        assertThrows(Resources.NotFoundException.class, () -> TatsujinApplication.getString("no_such_string"));
        assertEquals(1, TatsujinApplication.getVersionCode());
    }
}
