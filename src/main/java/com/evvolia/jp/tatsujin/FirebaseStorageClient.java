/*
 * Gives native game code one cloud save file per signed-in user: static wrappers forward to the
 * application's shared instance, whose signin flag gates every storage operation. auth must
 * succeed first; its completion listener sets signin and calls the native onAuthSuccess or
 * onAuthFailure. save, load and delete each build the path user/<uid>/mxsave.dat, start one
 * asynchronous storage task and return at once, and the outcome later reaches native code through
 * the matching callback. list only logs the contents of the user directory.
 */
package com.evvolia.jp.tatsujin;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class FirebaseStorageClient {
    /**
     * Set only in the auth completion listener on success and never cleared; save, load, delete
     * and list each check it before doing anything else.
     */
    private boolean signin;

    public FirebaseStorageClient() {
        signin = false;
    }

    /**
     * Checks only that an account exists and that its E1() value is non-null, the same value
     * authInner needs; no request is made here.
     */
    public static boolean isAvailable() {
        GoogleSignInAccount account = TatsujinApplication.getInstance().getGooglePlayGame().getSignInAccount();
        if (account == null) return false;
        String authCode = account.E1();
        return authCode != null;
    }

    /**
     * Does not check the account itself, so the account should be confirmed with isAvailable
     * first, because authInner reads account.E1() directly.
     */
    public static void auth() {
        GoogleSignInAccount account = TatsujinApplication.getInstance().getGooglePlayGame().getSignInAccount();
        TatsujinApplication.getInstance().getFirebaseStorageClient().authInner(account);
    }

    public static boolean isSignin() {
        return TatsujinApplication.getInstance().getFirebaseStorageClient().signin;
    }

    /**
     * The boolean says whether the upload was started, not whether it finished; completion arrives
     * through onSaveSuccess or onSaveFailure.
     */
    public static boolean save(byte[] data) {
        Log.d("firebase-storage-client", "save length:" + data.length);
        return TatsujinApplication.getInstance().getFirebaseStorageClient().saveInner(data);
    }

    public static boolean load() {
        return TatsujinApplication.getInstance().getFirebaseStorageClient().loadInner();
    }

    public static boolean delete() {
        return TatsujinApplication.getInstance().getFirebaseStorageClient().deleteInner();
    }

    public static boolean list() {
        return TatsujinApplication.getInstance().getFirebaseStorageClient().listInner();
    }

    /**
     * The do/while(false) lets each failed check break out to the single log line at the end;
     * result is either the error text or "auth request", because the sign-in outcome arrives only
     * later in the listener.
     */
    private void authInner(GoogleSignInAccount account) {
        String result = "";
        do {
            String authCode = account.E1();
            if (authCode == null) {
                result = "error: account auth code none";
                break;
            }

            AuthCredential credential = GoogleAuthProvider.a(authCode);
            FirebaseAuth auth = FirebaseAuth.getInstance();
            auth.f(credential).addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // signin is set before onAuthSuccess runs, so native code reacting to that
                    // callback can already call save, load, delete or list.
                    if (task.isSuccessful()) {
                        signin = true;
                        Log.d("firebase-storage-client", "auth success");
                        FirebaseStorageClient.onAuthSuccess();
                    } else {
                        Log.d("firebase-storage-client", "auth failure");
                        FirebaseStorageClient.onAuthFailure();
                    }
                }
            });

            result = "auth request";
        } while (false);

        Log.d("firebase-storage-client", result);
    }

    private boolean saveInner(byte[] data) {
        String result = "";
        do {
            // Each early break returns false without starting a task or firing any native
            // callback, so the caller has to act on the false result itself.
            if (!this.signin) {
                result = "save not signin";
                break;
            }

            String path = this.makeFilePath();
            if (path == null) {
                result = "save failed make file path";
                break;
            }

            // The file reference is resolved from storage.k() with the path from makeFilePath, the
            // same path that load and delete use, so all three operations act on one object per
            // uid.
            FirebaseStorage storage = this.storage();
            StorageReference directoryRef = storage.k();
            StorageReference fileRef = directoryRef.b(path);
            UploadTask task = fileRef.q(data);
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("firebase-storage-client", "save failure message:" + e.getMessage());
                    FirebaseStorageClient.onSaveFailure();
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.d("firebase-storage-client", "save success");
                    FirebaseStorageClient.onSaveSuccess();
                }
            });
            return true;
        } while (false);
        Log.d("firebase-storage-client", result);
        return false;
    }

    private boolean loadInner() {
        String result = "";
        do {
            if (!this.signin) {
                result = "load not signin";
                break;
            }

            String path = this.makeFilePath();
            if (path == null) {
                result = "load failed make file path";
                break;
            }

            FirebaseStorage storage = this.storage();
            StorageReference directoryRef = storage.k();
            StorageReference fileRef = directoryRef.b(path);
            Task<byte[]> task = fileRef.g(1048576);
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("firebase-storage-client", "load failure message:" + e.getMessage());
                    boolean notFound = false;
                    // notFound is true only when the error code equals ERROR_OBJECT_NOT_FOUND,
                    // which lets native code tell a save file that doesn't exist yet from any
                    // other load error.
                    int code = ((StorageException)e).f();
                    if (code == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        Log.d("firebase-storage-client", "load failure not found");
                        notFound = true;
                    }
                    FirebaseStorageClient.onLoadFailure(notFound);
                }
            }).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    Log.d("firebase-storage-client", "load success");
                    FirebaseStorageClient.onLoadSuccess(bytes);
                }
            });
            return true;
        } while (false);
        Log.d("firebase-storage-client", result);
        return false;
    }

    private boolean deleteInner() {
        String result = "";
        do {
            if (!this.signin) {
                result = "delete not signin";
                break;
            }

            String path = this.makeFilePath();
            if (path == null) {
                result = "delete failed make file path";
                break;
            }

            FirebaseStorage storage = this.storage();
            StorageReference directoryRef = storage.k();
            StorageReference fileRef = directoryRef.b(path);
            // The removal's result reaches native code only through onDeleteSuccess or
            // onDeleteFailure; the true returned below means only that the request was issued.
            Task<Void> task = fileRef.e();
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("firebase-storage-client", "delete failure message:" + e.getMessage());
                    FirebaseStorageClient.onDeleteFailure();
                }
            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.d("firebase-storage-client", "delete success");
                    FirebaseStorageClient.onDeleteSuccess();
                }
            });
            return true;
        } while (false);
        Log.d("firebase-storage-client", result);
        return false;
    }

    private boolean listInner() {
        String result = "";
        do {
            if (!this.signin) {
                result = "list not signin";
                break;
            }

            // Works on the user's directory rather than the save file, so it uses
            // makeDirectoryPath; the results are only logged, and no native callback fires on
            // success or failure.
            String path = this.makeDirectoryPath();
            if (path == null) {
                result = "list failed make file path";
                break;
            }

            FirebaseStorage storage = this.storage();
            StorageReference directoryRef = storage.k();
            StorageReference userDirectoryRef = directoryRef.b(path);
            Task<ListResult> task = userDirectoryRef.o();
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("firebase-storage-client", "list failure message:" + e.getMessage());
                }
            }).addOnSuccessListener(new OnSuccessListener<ListResult>() {
                @Override
                public void onSuccess(ListResult listResult) {
                    Log.d("firebase-storage-client", "list success: count=" + listResult.b().size());
                    for (StorageReference item : listResult.b()) {
                        Log.d("firebase-storage-client", "item name=" + item.k());
                    }
                }
            });
            return true;
        } while (false);
        Log.d("firebase-storage-client", result);
        return false;
    }

    private FirebaseStorage storage() {
        // Each call resolves the storage instance for the same fixed bucket, so every operation
        // uses one location.
        return FirebaseStorage.g("gs://game-backup.example");
    }

    /**
     * Returns null when auth.c() gives no user, which the callers report as a make-path failure.
     * Otherwise the path ends with a slash so makeFilePath can append the file name directly: uid
     * abc gives user/abc/ and then user/abc/mxsave.dat.
     */
    private String makeDirectoryPath() {
        String path = null;
        do {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser user = auth.c();
            if (user == null) break;
            String uid = user.z1();
            path = "user/" + uid + "/";
        } while (false);
        return path;
    }

    private String makeFilePath() {
        String path = null;
        do {
            String directoryPath = makeDirectoryPath();
            if (directoryPath == null) break;

            path = directoryPath + "mxsave.dat";
        } while (false);
        return path;
    }

    /**
     * Implemented in native code; apart from the auth pair, each pair reports the asynchronous
     * outcome of its operation and fires only after that operation's method has returned true.
     */
    public static native void onAuthSuccess();
    public static native void onAuthFailure();
    public static native void onSaveSuccess();
    public static native void onSaveFailure();
    public static native void onLoadSuccess(byte[] data);
    public static native void onLoadFailure(boolean notFound);
    public static native void onDeleteSuccess();
    public static native void onDeleteFailure();
}
