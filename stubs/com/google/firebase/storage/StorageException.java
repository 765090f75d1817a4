// Stand-in for a Firebase Storage error (a server that can't be had here).
package com.google.firebase.storage;

public class StorageException extends Exception {
    static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;

    private final int errorCode;

    StorageException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** The error code: ERROR_OBJECT_NOT_FOUND when there is no such object. */
    public int f() {
        return errorCode;
    }
}
