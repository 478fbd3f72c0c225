// Stand-in for Firebase Storage (not served to this build): uploads are written under a local folder.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

/**
 * The storage bucket, kept as a local folder: the system property {@code storage.dir}, else the
 * app's string resource {@code storage_dir} when not empty, else {@code files/storage} of the app.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    /**
     * Never fails here, unlike the SDK, whose getInstance throws IllegalStateException when no
     * default FirebaseApp is initialised; here a missing application shows up only once the bucket
     * folder or the Context is needed.
     */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The app, looked up when first needed (the SDK finds it through FirebaseApp). */
    Context getContext() {
        return currentApplication();
    }

    /** The folder that stands for the bucket. */
    File getRoot() {
        Context context = getContext();
        String dir = System.getProperty("storage.dir");
        if (dir == null || dir.isEmpty()) {
            int id = context.getResources().getIdentifier("storage_dir", "string", context.getPackageName());
            dir = id != 0 ? context.getString(id) : "";
        }
        return dir.isEmpty() ? new File(context.getFilesDir(), "storage") : new File(dir);
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) throw new IllegalStateException("no application yet");
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FirebaseStorage needs a running application", e);
        }
    }
}
