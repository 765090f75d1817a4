/*
 * Holds process-wide state. The application instance is assigned in onCreate, and the current
 * activity is supplied from outside through setActivity. One each of AndroidStoreClient,
 * GooglePlayGame and FirebaseStorageClient is created at startup and shared through the getters.
 * The static helpers read resources and the version code through the current activity.
 */
package com.evvolia.jp.tatsujin;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class TatsujinApplication extends Application {

    /**
     * Null until onCreate runs; every getInstance caller depends on Android creating the
     * Application first.
     */
    private static TatsujinApplication instance;
    /**
     * Null until setActivity is called. activity(), getString and getVersionCode all depend on it.
     */
    private Activity activity;
    private AndroidStoreClient androidStoreClient;
    private GooglePlayGame googlePlayGame;
    private FirebaseStorageClient firebaseStorageClient;

    public static TatsujinApplication getInstance() {
        return instance;
    }

    public Activity activity() {
        return this.activity;
    }

    public AndroidStoreClient getAndroidStoreClient() {
        return androidStoreClient;
    }

    public FirebaseStorageClient getFirebaseStorageClient() {
        return firebaseStorageClient;
    }

    public GooglePlayGame getGooglePlayGame() {
        return googlePlayGame;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        androidStoreClient = new AndroidStoreClient();
        googlePlayGame = new GooglePlayGame();
        firebaseStorageClient = new FirebaseStorageClient();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Looks up a string by its resource name. getIdentifier returns 0 for an unknown name, and
     * getString(0) then throws Resources.NotFoundException.
     */
    public static String getString(String name) {
        int id = getInstance().activity.getResources().getIdentifier(name, "string", getInstance().activity.getPackageName());
        return getInstance().activity.getResources().getString(id);
    }

    /**
     * Returns 0 if the package lookup fails; the exception is only printed.
     */
    public static int getVersionCode() {
        PackageManager pm = getInstance().activity.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = pm.getPackageInfo(getInstance().activity.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
}
