/*
 * Drives FirebaseStorageClient's static calls through a Play Games sign-in and then the client's
 * own auth step. Each call's immediate return value is checked, and so are the engine callbacks
 * recorded in EngineShadows. Each call that answers later is followed by idle(), so its callback
 * is recorded before the next step.
 */
package com.evvolia.jp.tatsujin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cloud save through the signed-in Google account. */
public class FirebaseStorageClientTest extends AppTest {

    @Test
    public void nothingWorksBeforeSignInAndAuth() {
        launch(true);
        assertFalse(FirebaseStorageClient.isAvailable());

        signInAs("cloud@example.com");
        assertTrue(FirebaseStorageClient.isAvailable());
        // A Play Games sign-in alone makes the client available but not signed in. Until auth()
        // succeeds, every operation below is expected to return false and record no callback.
        assertFalse(FirebaseStorageClient.isSignin());
        assertFalse(FirebaseStorageClient.save(new byte[] {1}));
        assertFalse(FirebaseStorageClient.load());
        assertFalse(FirebaseStorageClient.delete());
        assertFalse(FirebaseStorageClient.list());
        assertEquals(Arrays.asList("onCompleteSignIn(false)"), EngineShadows.calls);
    }

    @Test
    public void saveLoadListDelete() {
        launch(true);
        signInAs("cloud-saver@example.com");
        FirebaseStorageClient.auth();
        idle();
        assertTrue(FirebaseStorageClient.isSignin());

        // Loading before any save still returns true, and the failure arrives only as the callback
        // onLoadFailure(true).
        assertTrue(FirebaseStorageClient.load());
        idle();
        assertTrue(FirebaseStorageClient.save(new byte[] {4, 5, 6}));
        idle();
        assertTrue(FirebaseStorageClient.load());
        idle();
        assertArrayEquals(new byte[] {4, 5, 6}, EngineShadows.bytes);
        assertTrue(FirebaseStorageClient.list());
        idle();
        assertTrue(FirebaseStorageClient.delete());
        idle();
        assertTrue(FirebaseStorageClient.load());
        idle();
        // list adds no entry to calls, so its result is checked in the log below. The final
        // onLoadFailure(true) shows that delete removed the save.
        assertEquals(Arrays.asList("onCompleteSignIn(false)", "onAuthSuccess()", "onLoadFailure(true)", "onSaveSuccess()",
                "onLoadSuccess()", "onDeleteSuccess()", "onLoadFailure(true)"), EngineShadows.calls);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("firebase-storage-client")) logged.add(item.msg);
        assertTrue(logged.contains("list success: count=1"));
        assertTrue(logged.contains("item name=mxsave.dat"));
    }
}
