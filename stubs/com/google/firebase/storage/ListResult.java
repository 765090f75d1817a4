// Stand-in for a Firebase Storage listing (a server that can't be had here).
package com.google.firebase.storage;

import java.util.List;

public class ListResult {
    /**
     * Only items are kept here, while the real ListResult also has prefixes and a page token.
     */
    private final List<StorageReference> items;

    ListResult(List<StorageReference> items) {
        this.items = items;
    }

    /** The objects listed. */
    public List<StorageReference> b() {
        return items;
    }
}
