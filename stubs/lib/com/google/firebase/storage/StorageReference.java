// Stand-in for Firebase Storage (not served to this build): a path inside the local bucket folder.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Unlike the SDK's reference, this has no download, delete, listing or download URL; only child,
 * getPath and the put uploads exist.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    /** Without leading or trailing slash; "" is the bucket root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A reference below this one; slashes are normalised as the SDK does ("image/" + "a/b.png"). */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(part);
        }
        return new StorageReference(storage, joined.toString());
    }

    /** The full path, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    public UploadTask putBytes(byte[] bytes) {
        return putBytes(bytes, null);
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        return UploadTask.start(target(), () -> new ByteArrayInputStream(bytes), bytes.length, metadata);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            return UploadTask.start(target(), () -> new FileInputStream(file), file.length(), metadata);
        }
        return UploadTask.start(target(), () -> {
            InputStream in = storage.getContext().getContentResolver().openInputStream(uri);
            if (in == null) throw new java.io.FileNotFoundException(uri.toString());
            return in;
        }, -1, metadata);
    }

    public UploadTask putStream(InputStream stream) {
        return UploadTask.start(target(), () -> stream, -1, null);
    }

    private File target() {
        return new File(storage.getRoot(), path);
    }
}
