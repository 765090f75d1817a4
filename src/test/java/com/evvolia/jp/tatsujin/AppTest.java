/*
 * Base class for the Robolectric tests. clearRecords resets the shared static records before each
 * test. launch builds MainActivity through create, start and resume, then drains the main looper.
 * The helpers take screens started for a result and feed answers back through onActivityResult.
 * Call launch before any screen helper, because the helpers read the activity field it sets.
 */
package com.evvolia.jp.tatsujin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evvolia.payment.PaymentManager;
import com.google.android.gms.auth.api.signin.a_2;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Starts the app as Android does (the launched MainActivity) and acts as the user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MainActivity activity;

    @Before
    public void clearRecords() {
        EngineShadows.calls.clear();
        // The records are static, so this gives every test an empty call list and null bytes.
        EngineShadows.bytes = null;
        PaymentManager.reset();
    }

    MainActivity launch(boolean playServices) {
        // Installing a package named com.google.android.gms is what the tests rely on for Play
        // services to count as present; after launch(false), playServicesAvailability expects
        // isGoogleApiAvailable to be false.
        if (playServices) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.google.android.gms";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work posted to the main looper during create and resume runs here before the test looks;
        // StartTest relies on this to see the silent sign-in already finished.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started for a result; fails when there is none. */
    IntentForResult nextScreen() {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) throw new AssertionError("no screen was started");
        return started;
    }

    /** Answers the sign-in screen: the user picks that account, or cancels when it is null. */
    void answerSignIn(IntentForResult signInScreen, String email) {
        // A cancel sends RESULT_CANCELED with null data. An account sends RESULT_OK with a copy of
        // the started Intent plus the a_2.EXTRA_ACCOUNT extra. receiveResult delivers it to
        // MainActivity.onActivityResult under the request code the screen was started with.
        Intent result = email == null ? null : new Intent(signInScreen.intent).putExtra(a_2.EXTRA_ACCOUNT, email);
        shadowOf(activity).receiveResult(signInScreen.intent, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        idle();
    }

    void signInAs(String email) {
        // signIn is expected to start a screen for a result, which nextScreen takes; nextScreen
        // fails if none was started.
        GooglePlayGame.signIn();
        answerSignIn(nextScreen(), email);
    }
}
