// Stand-in for Firebase Storage (a server that can't be had here): a small working replacement
// that keeps each bucket's objects in memory by path.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> BUCKETS = new HashMap<>();

    /**
     * Objects are kept in memory only, while real Firebase Storage keeps them on its server.
     */
    final TreeMap<String, byte[]> objects = new TreeMap<>();

    /** The bucket at that URL. */
    public static FirebaseStorage g(String bucketUrl) {
        if (!BUCKETS.containsKey(bucketUrl)) BUCKETS.put(bucketUrl, new FirebaseStorage());
        return BUCKETS.get(bucketUrl);
    }

    /** The bucket's root. */
    public StorageReference k() {
        return new StorageReference(this, "");
    }
}
