/*
 * Bridges native game code to Google Play Games sign-in, achievements, leaderboards and saved
 * games on Android. The static entry points look up the single instance held by
 * TatsujinApplication and forward to instance methods, which all work through the current activity
 * from that application object. Most work is asynchronous. Results come back either through Task
 * listeners that call the native methods onCompleteLoadSnapshot, onCompleteSaveSnapshot and
 * onCompleteSignIn, or through startActivityForResult with one of the RC_ request codes. The
 * instance keeps signInAccount and silentSignInStatus; sign-in, sign-out and the result handler
 * update them, and isSignIn and silentSignInStatus read them.
 */
package com.evvolia.jp.tatsujin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import c2.d_2;
import c2.o_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import j2.e_2;
import j2.g_2;

import m1.b_2;

public class GooglePlayGame {

    /**
     * Request codes passed to startActivityForResult, which Android hands back to the activity's
     * onActivityResult. Each screen can therefore be told apart, including whether sign-in was
     * opened as a detour before leaderboards (1003) or achievements (1004).
     */
    public static final int RC_SIGN_IN = 1000;
    public static final int RC_ACHIEVEMENT_UI = 1001;
    public static final int RC_LEADERBOARD_UI = 1002;
    public static final int RC_LEADERBOARD_UI_WITH_SIGN_IN = 1003;
    public static final int RC_ACHIEVEMENT_UI_WITH_SIGN_IN = 1004;
    public static final int RC_SAVED_GAMES = 9009;

    /**
     * Values of silentSignInStatus. WAIT holds before any attempt and while a silent sign-in runs;
     * SUCCESS or ERROR holds once its task completes.
     */
    public static final int SIGN_IN_WAIT = 0;
    public static final int SIGN_IN_SUCCESS = 1;
    public static final int SIGN_IN_ERROR = 2;

    /**
     * Set by a successful silent sign-in or by signInResultProcess, and cleared when sign-out
     * completes. isSignIn reports signed in only while this is non-null.
     */
    private GoogleSignInAccount signInAccount = null;
    private int silentSignInStatus = SIGN_IN_WAIT;


    /**
     * Builds options from GoogleSignInOptions.x plus the default_web_client_id string resource.
     * signInSilently, startSignInIntent and startSignOut each build a fresh copy, so all three use
     * the same configuration; an activity must already be set.
     */
    private GoogleSignInOptions getGoogleSignInOptions() {
        Activity activity = TatsujinApplication.getInstance().activity();
        return new GoogleSignInOptions.a_2(GoogleSignInOptions.x)
                .e(activity.getString(R.string.default_web_client_id))
                .a();
    }

    /**
     * Each static method resolves the instance through TatsujinApplication.
     * TatsujinApplication.onCreate must therefore have run, and setActivity must have supplied a
     * live activity before any call.
     */
    public static void signIn() {
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        gpg.startSignInIntent(RC_SIGN_IN);
    }
    public static void signOut() {
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        gpg.startSignOut();
    }
    /**
     * Reads only the stored field. It can return false while the show and post methods still find
     * an account through a_2.c, for example before a silent sign-in has completed.
     */
    public static boolean isSignIn() {
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        if ( gpg.getSignInAccount() != null ) {
            return true;
        }
        return false;
    }
    /**
     * Falls back to the sign-in screen with RC_ACHIEVEMENT_UI_WITH_SIGN_IN when no account is
     * found; showLeaderBoard does the same with the leaderboard code.
     */
    public static void showAchivements() {
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        gpg.showAchievementsWithSignIn();
    }
    public static void showLeaderBoard() {
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        gpg.showLeaderboardWithSignIn();
    }

    /**
     * 実績を達成する
     *
     * @param achievementId 実績ID
     * @param param 実績数値
     */
    public static void postAchievement(String achievementId, int param) {
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        gpg.postAchievementInner(achievementId, param);
    }

    /**
     * ランキングを更新する
     *
     * @param rankingId ランキングID
     * @param param 更新するスコア
     */
    public static void postLeaderboard(String rankingId, int param) {
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        gpg.postLeaderboardInner(rankingId, param);
    }

    /**
     * Lets native code poll the silent sign-in outcome, because signInSilently returns before its
     * task finishes.
     */
    public static int silentSignInStatus() {
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        return gpg.getSilentSignInStatus();
    }

    /**
     * Save gamesのデータを読み込む。
     *
     * @param uniqueName セーブデータの名称
     */
    public static void loadSnapshot(final String uniqueName) {
        Log.d("SavedGames", "loadSnapshot");
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        // The returned Task is discarded; the loaded bytes reach native code only through
        // onCompleteLoadSnapshot.
        gpg.loadSnapshotInner(uniqueName);
    }

    /**
     * Save gamesのデータを保存する。
     *
     * @param uniqueName セーブデータの名称
     * @param data セーブデータ
     */
    public static void saveSnapshot(final String uniqueName, final byte[] data) {
        Log.d("SavedGames", "saveSnapshot");
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        gpg.saveSnapshotInner(uniqueName, data);
    }

    /**
     * Save Gamesの選択画面を表示する
     */
    public static void showSavedGamesUI(){
        GooglePlayGame gpg = TatsujinApplication.getInstance().getGooglePlayGame();
        gpg.showSavedGamesUIInner();
    }

    /**
     * Save Gamesの選択画面を表示する
     */
    private void showSavedGamesUIInner() {

        o_2 snapshotsClient =  getSnapshotsClient();

        // モーダルでSave Games選択画面を表示するIntentを取得
        Task<Intent> intentTask = snapshotsClient.e(
                /* popupTitle */ "See My Saves",
                /* allowAddButton */ true,
                /* allowDelete */ true,
                /* maxSnapshots */ 5);

        // 選択画面の表示
        intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                // The screen's outcome comes back to the activity under RC_SAVED_GAMES.
                TatsujinApplication.getInstance().activity().startActivityForResult(intent, RC_SAVED_GAMES);
            }
        });
    }

    /**
     * Builds a new client on every call from the current activity and the account a_2.c returns
     * for it. Every snapshot operation calls this afresh instead of caching a client.
     */
    private o_2 getSnapshotsClient() {
        Activity activity = TatsujinApplication.getInstance().activity();
        GoogleSignInAccount account = a_2.c(activity);
        return d_2.c(activity, account);
    }

    /**
     * Save gamesのデータを読み込む。
     *
     * @param uniqueName セーブデータの名称
     */
    Task<byte[]> loadSnapshotInner(final String uniqueName) {

        // Opens the named save. On failure, the failure listener reports an error to native code.
        // On success, the continuation reads the bytes and reports them. continueWith also runs
        // after a failed open, but task.getResult() then throws, so native code is not called a
        // second time and the returned task fails instead. On success the returned task's value is
        // null.
        o_2 snapshotsClient = getSnapshotsClient();
        final boolean createIfNotFound = true;
        // Loading and saving pass the same createIfNotFound and conflictPolicy values, so both
        // open a save the same way.
        final int conflictPolicy = 3;

        // セーブデータを読み込む
        // 指定したuniqueNameのセーブデータがなければ、新規作成
        // Asynchronously opens the saved game using the name provided and specified
        // conflict policy. If the save game does not exist, and createIfNotFound is
        // true, a new one will be created.
        return snapshotsClient.j(uniqueName, createIfNotFound, conflictPolicy)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                Log.e("SavedGames", "open: " + exception.toString(), exception);
                                // The first argument is true for an error, so native code receives
                                // (true, null) here and (false, bytes) on success.
                                onCompleteLoadSnapshot(true, null);
                            }
                        })
                        .continueWith(
                                new Continuation<o_2.a_2, byte[]>() {
                                    @Override
                                    public byte[] then(Task<o_2.a_2> task)
                                            throws Exception {
                                        Log.d("SavedGames", "open: complete");
                                        o_2.a_2 result = task.getResult();

                                        // セーブデータの読み込み
                                        j2.a_2 snapshot = result.a();

                                        // A failure while reading the contents is reported as an
                                        // error rather than thrown, so the returned task still
                                        // completes with null.
                                        try {
                                            byte[] bytes = snapshot.m1().t0();
                                            onCompleteLoadSnapshot(false, bytes);
                                        } catch (Exception ex) {
                                            Log.e("SavedGames", "open: " + ex.toString(), ex);
                                            onCompleteLoadSnapshot(true, null);
                                        }
                                        return null;
                                    }
                                });
    }

    /**
     * Implemented in native code. result is true on failure, and bytes is null in that case.
     */
    public native void onCompleteLoadSnapshot(boolean result, byte[] bytes);

    public native void onCompleteSaveSnapshot(boolean result);

    /**
     * Uses the same open step as loadSnapshotInner, then writes data into the opened save through
     * writeSnapshot. An open failure reports onCompleteSaveSnapshot(true), and the continuation
     * then throws on getResult before anything is written. Success is reported only after the
     * commit inside writeSnapshot completes.
     */
    void saveSnapshotInner(final String uniqueName, final byte[] data) {

        o_2 snapshotsClient = getSnapshotsClient();
        final boolean createIfNotFound = true;
        final int conflictPolicy = 3;

        snapshotsClient.j(uniqueName, createIfNotFound, conflictPolicy)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {

                        Log.e("SavedGames", "open: " + exception.toString(), exception);
                        onCompleteSaveSnapshot(true);
                    }
                })
                .continueWith(new Continuation<o_2.a_2, byte[]>() {
                    @Override
                    public byte[] then(Task<o_2.a_2> task)
                            throws Exception {
                        Log.d("SavedGames", "open: complete");
                        o_2.a_2 result = task.getResult();
                        j2.a_2 snapshot = result.a();

                        // The cover image resource is decoded again on every save and attached as
                        // metadata together with the fixed description.
                        Bitmap coverImageBitmap = BitmapFactory.decodeResource(
                                TatsujinApplication.getInstance().activity().getResources(),
                                R.drawable.cover_image);

                        String description = "savedata description";
                        // The commit Task from writeSnapshot is not chained, so this continuation
                        // finishes before the commit does. The save outcome reaches native code
                        // only through writeSnapshot's listeners.
                        writeSnapshot(snapshot, data, coverImageBitmap, description);
                        return null;
                    }
                });
    }

    /**
     * 既存のセーブデータを書き換え、新しい内容で保存する
     *
     * @param snapshot 上書きしたい既存セーブデータ
     * @param data 新しく保存したいデータ
     * @param coverImage 表示するカバー画像
     * @param desc 表示するセーブデータの説明
     * @return コミット処理のTask
     */
    private Task<e_2> writeSnapshot(j2.a_2 snapshot,
                                                             byte[] data,
                                                             Bitmap coverImage,
                                                             String desc) {

        // 既存セーブデータにデータを保存
        snapshot.m1().Q0(data);

        // カバー画像、説明文など必要なメタデータを付加

        g_2 metadataChange = new g_2.a_2()
                .b(coverImage)
                .c(desc)
                .a();

        // 既存セーブデータに対し、メタデータの変更とデータ本体の変更をコミット
        o_2 snapshotsClient = getSnapshotsClient();
        // One save callback fires per commit. The failure listener reports true. The complete
        // listener also runs on failure, but it reports false only when the task succeeded.
        return snapshotsClient.g(snapshot, metadataChange)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {

                        Log.e("SavedGames", "commitAndClose: " + exception.toString(), exception);
                        onCompleteSaveSnapshot(true);
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<e_2>() {
                    @Override
                    public void onComplete(Task<e_2> task) {
                        Log.d("SavedGames", "commitAndClose: complete");
                        if (task.isSuccessful()) onCompleteSaveSnapshot(false);
                    }
                });
    }


    /**
     * Google Play Servicesが使えるかチェックする
     *
     * @return 使える場合はtrue
     */
    public boolean isGoogleApiAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Activity activity = TatsujinApplication.getInstance().activity();
        // A code of 0 is ConnectionResult.SUCCESS. The method returns false even after showing the
        // resolution dialog, so callers must check again later; 2404 is passed as the dialog's
        // request code.
        int errorCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        //Service is available => return true
        if (errorCode == 0) return true;
        //Service has an error => Check if it possible to fix.
        if (apiAvailability.isUserResolvableError(errorCode)) {
            apiAvailability.getErrorDialog(activity, errorCode, 2404).show();
        }
        //Anyway the service is not available => return false
        return false;
    }

    //
    // リーダーボード、実績の表示・投稿
    //

    /**
     * 実績を表示する
     */
    public boolean showAchievementsInner() {
        // Returns true as soon as an account exists and the intent is requested, before the screen
        // opens. It returns false only when a_2.c gives null, which makes
        // showAchievementsWithSignIn start sign-in instead.
        Activity activity = TatsujinApplication.getInstance().activity();
        GoogleSignInAccount account = a_2.c(activity);
        if (account != null) {
            Task<Intent> intentTask = d_2.a(activity, account).d();

            intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    TatsujinApplication.getInstance().activity().startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                }
            });
            return true;
        }
        return false;
    }

    public void showAchievementsWithSignIn() {
        if ( ! showAchievementsInner() ){
            startSignInIntent(RC_ACHIEVEMENT_UI_WITH_SIGN_IN);
        }
    }

    /**
     * リーダーボードを表示する
     *
     */
    public boolean showLeaderboardInner() {
        // Follows the same rule as showAchievementsInner: true once an account exists and the
        // intent is requested, false when a_2.c gives null, which sends showLeaderboardWithSignIn
        // to sign-in.
        Activity activity = TatsujinApplication.getInstance().activity();
        GoogleSignInAccount account = a_2.c(activity);
        if (account != null) {
            Task<Intent> intentTask = d_2.b(activity, account).a();

            intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
                public void onSuccess(Intent intent) {
                    TatsujinApplication.getInstance().activity().startActivityForResult(intent, RC_LEADERBOARD_UI);
                }
            });
            return true;
        }
        return false;
    }

    public void showLeaderboardWithSignIn() {
        if ( ! showLeaderboardInner() ){
            startSignInIntent(RC_LEADERBOARD_UI_WITH_SIGN_IN);
        }
    }

    /**
     * 実績を達成する
     *
     * @param achievementId 実績ID
     * @param param 実績数値
     */
    private void postAchievementInner(String achievementId, int param) {
        Activity activity = TatsujinApplication.getInstance().activity();
        GoogleSignInAccount account = a_2.c(activity);
        if (account != null) {
            // The call is not awaited, so "post success" in the log only means an account was
            // present and the call was made.
            d_2.a(activity, account).f(achievementId);
            Log.d("postAchievement", "post success:" + achievementId);
            return;
        }
        Log.d("postAchievement", "post failed:" + achievementId);
    }

    /**
     * ランキングを更新する
     *
     * @param rankingId ランキングID
     * @param param 更新するスコア
     */
    private void  postLeaderboardInner(String rankingId, int param) {
        Activity activity = TatsujinApplication.getInstance().activity();
        GoogleSignInAccount account = a_2.c(activity);
        if (account != null) {
            // rankingId and param go to c without waiting for a result. As with achievements,
            // "post success" only means an account was found.
            d_2.b(activity, account).c(rankingId, param);
            Log.d("postLeaderboard", "post success:" + rankingId + " param:" +param);
            return;
        }
        Log.d("postLeaderboard", "post failed:" + rankingId + " param:" +param);
    }

    //
    // サインイン、サインアウト
    //

    /**
     * 一度サインインしたユーザーは、
     * オンライン機能を利用開始するときに、オーバーレイ画面での
     * ログイン操作を必要とせず実行される。
     *
     * Googleプレイゲームのサインインを行う
     */
    public void signInSilently() {
        Activity activity = TatsujinApplication.getInstance().activity();
        GoogleSignInOptions signInOptions = getGoogleSignInOptions();
        // The status is reset before the task starts, so a poll never sees the previous attempt's
        // outcome.
        silentSignInStatus = SIGN_IN_WAIT;
        a_2.a(activity, signInOptions).D()
                .addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        // A cancelled task also reaches this listener with isSuccessful false, so
                        // cancellation ends as SIGN_IN_ERROR; the cancel and failure listeners
                        // only log.
                        if (task.isSuccessful()) {
                            // The signed in account is stored in the task's result.
                            signInAccount = task.getResult();
                            silentSignInStatus = SIGN_IN_SUCCESS;
                            Log.d("GoogleSignIn", "GoogleSignIn Success");
                        } else {
                            silentSignInStatus = SIGN_IN_ERROR;
                            Log.d("GoogleSignIn", "GoogleSignIn Error");
                        }
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Log.d("GoogleSignIn", "GoogleSignIn Canceled");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("GoogleSignIn", "GoogleSignIn Failure message:" + e.getMessage());
                    }
                });

        Log.d("GoogleSignIn", "SignIn try");
    }

    /**
     * Googleプレイゲームのサインイン画面を表示する
     */
    public void startSignInIntent(int requestCode) {
        Activity activity = TatsujinApplication.getInstance().activity();
        // Starts the interactive sign-in with the caller's request code. signInResultProcess takes
        // the Intent this screen returns.
        Intent intent = a_2.a(activity, getGoogleSignInOptions()).A();
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Googleプレイゲームのサインアウトを行う
     */
    public void startSignOut() {
        Activity activity = TatsujinApplication.getInstance().activity();
        // The listener is tied to the activity, and the Task API removes such listeners when that
        // activity stops. signInAccount is cleared on completion whether or not sign-out
        // succeeded.
        a_2.a(activity, getGoogleSignInOptions()).C().addOnCompleteListener(activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // at this point, the user is signed out.
                        signInAccount = null;
                    }
                });
    }

    /**
     * サインイン結果を処理
     *
     * @param data サインイン画面での結果
     */
    public void signInResultProcess(Intent data) {
        b_2 result = j1.a_2.f.a(data);

        // When result.b() is true, the account from result.a() is stored; on failure the existing
        // field is left unchanged. Native code receives the negation, so true means sign-in did
        // not succeed, matching the snapshot callbacks where true marks an error.
        if (result.b()) {
            signInAccount = result.a();
        }
        Log.d("signInResultProcess", result.w0().toString());
        onCompleteSignIn(!result.b());
    }

    public native void onCompleteSignIn(boolean result);

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    public int getSilentSignInStatus() {
        return silentSignInStatus;
    }
}
