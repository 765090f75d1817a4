// Stand-in for the game engine's native library (not rebuilt here): Robolectric shadows that
// receive the `native` callbacks of the classes declaring them and record what each was given.
package com.evvolia.jp.tatsujin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Every shadow writes to the same static list, so calls holds Play Games, cloud save and store
 * callbacks together, in the order received.
 */
public class EngineShadows {
    /** Each callback as "name(argument)", in the order received. */
    static final List<String> calls = new ArrayList<>();
    /** The bytes of the last callback that carried bytes. */
    static byte[] bytes;

    /**
     * A null argument prints as empty parentheses, so onAuthSuccess gives "onAuthSuccess()", and a
     * boolean prints as its value, for example "onCompleteSignIn(false)". bytes is overwritten on
     * every call, so a callback without data sets it back to null.
     */
    private static void record(String name, Object argument, byte[] data) {
        calls.add(name + "(" + (argument == null ? "" : argument) + ")");
        bytes = data;
    }

    @Implements(GooglePlayGame.class)
    public static class PlayGames {
        @Implementation
        protected void onCompleteSignIn(boolean failed) {
            // A cancelled sign-in is expected to arrive here with true, so true marks failure.
            record("onCompleteSignIn", failed, null);
        }

        @Implementation
        protected void onCompleteSaveSnapshot(boolean failed) {
            record("onCompleteSaveSnapshot", failed, null);
        }

        @Implementation
        protected void onCompleteLoadSnapshot(boolean failed, byte[] data) {
            // Only this callback and onLoadSuccess put data into bytes; the other callbacks set it
            // back to null.
            record("onCompleteLoadSnapshot", failed, data);
        }
    }

    @Implements(FirebaseStorageClient.class)
    public static class CloudSave {
        @Implementation
        protected static void onAuthSuccess() {
            record("onAuthSuccess", null, null);
        }

        @Implementation
        protected static void onAuthFailure() {
            record("onAuthFailure", null, null);
        }

        @Implementation
        protected static void onSaveSuccess() {
            record("onSaveSuccess", null, null);
        }

        @Implementation
        protected static void onSaveFailure() {
            record("onSaveFailure", null, null);
        }

        @Implementation
        protected static void onLoadSuccess(byte[] data) {
            record("onLoadSuccess", null, data);
        }

        @Implementation
        protected static void onLoadFailure(boolean notFound) {
            record("onLoadFailure", notFound, null);
        }

        @Implementation
        protected static void onDeleteSuccess() {
            record("onDeleteSuccess", null, null);
        }

        @Implementation
        protected static void onDeleteFailure() {
            record("onDeleteFailure", null, null);
        }
    }

    @Implements(AndroidStoreClient.class)
    public static class Store {
        @Implementation
        protected void consumeProductSuccess(String productId) {
            record("consumeProductSuccess", productId, null);
        }
    }
}
