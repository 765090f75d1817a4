// Stand-in for a Firebase Storage reference (a server that can't be had here): reads and writes
// the bucket's objects kept by FirebaseStorage.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The child at that relative path. */
    public StorageReference b(String childPath) {
        String joined = (path + "/" + childPath).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, joined);
    }

    /** Stores the bytes. */
    public UploadTask q(byte[] bytes) {
        // Stores the bytes at once and never fails, unlike a real upload, which runs over the
        // network and can fail.
        storage.objects.put(path, bytes.clone());
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    /** The stored bytes; fails when there are none or more than maxBytes. */
    public Task<byte[]> g(long maxBytes) {
        byte[] bytes = storage.objects.get(path);
        if (bytes == null) return notFound();
        if (bytes.length > maxBytes) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, "object is larger than " + maxBytes + " bytes"));
        }
        return Tasks.forResult(bytes.clone());
    }

    /** Deletes the object. */
    public Task<Void> e() {
        if (storage.objects.remove(path) == null) return notFound();
        return Tasks.forResult(null);
    }

    /** The objects directly under this folder. */
    public Task<ListResult> o() {
        String prefix = path.isEmpty() ? "" : path + "/";
        List<StorageReference> items = new ArrayList<>();
        for (String key : storage.objects.tailMap(prefix).keySet()) {
            if (!key.startsWith(prefix)) break;
            // Objects in subfolders are skipped and no prefixes are returned, while the real
            // listing reports subfolders as prefixes.
            if (key.indexOf('/', prefix.length()) < 0) items.add(new StorageReference(storage, key));
        }
        return Tasks.forResult(new ListResult(items));
    }

    /** The last part of the path. */
    public String k() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private <T> Task<T> notFound() {
        return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location: " + path));
    }
}
