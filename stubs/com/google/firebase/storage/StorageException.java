// Stand-in for a Firebase Storage error (a server that can't be had here).
package com.google.firebase.storage;

public class StorageException extends Exception {
    private final int errorCode;

    StorageException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** The error code: -13010 when there is no such object. */
    public int f() {
        return errorCode;
    }
}
