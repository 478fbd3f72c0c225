// Stand-in for Firebase Storage (not served to this build): copies the bytes into the local bucket folder.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One upload, written on a background thread. Progress, success and failure reach the listeners
 * on the main thread; a listener added after the upload finished is still told its outcome.
 */
public class UploadTask {

    interface Source {
        InputStream open() throws IOException;
    }

    /**
     * Holds only byte counts; the SDK's snapshot also gives the metadata, the reference and the
     * task, which are absent here.
     */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        /** -1 when the size was not known beforehand (a stream). */
        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    private static final ExecutorService WRITER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "storage-upload");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private boolean done;
    private TaskSnapshot result;
    private Exception error;

    /**
     * Unlike the SDK's UploadTask, which is a Task, this has no complete listener, continuation,
     * getResult, cancel, pause or resume.
     */
    private UploadTask() {
    }

    static UploadTask start(File target, Source source, long total, StorageMetadata metadata) {
        UploadTask task = new UploadTask();
        // Written once the main thread is free, so listeners added right after the put see every step.
        task.main.post(() -> WRITER.execute(() -> task.run(target, source, total, metadata)));
        return task;
    }

    private void run(File target, Source source, long total, StorageMetadata metadata) {
        long written = 0;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            try (InputStream in = source.open(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    progress(new TaskSnapshot(written, total));
                }
            }
            // The SDK keeps metadata with the object; here non-empty custom metadata goes to a
            // properties file named after the target plus .metadata, with null values written as
            // empty.
            if (metadata != null && !metadata.getCustomMetadata().isEmpty()) {
                Properties properties = new Properties();
                for (Map.Entry<String, String> entry : metadata.getCustomMetadata().entrySet()) {
                    properties.setProperty(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                try (OutputStream out = new FileOutputStream(target.getPath() + ".metadata")) {
                    properties.store(out, null);
                }
            }
            finish(new TaskSnapshot(written, total < 0 ? written : total), null);
        } catch (Exception e) {
            // Listeners get the raw exception, such as an IOException; the SDK wraps upload
            // failures in a StorageException.
            finish(null, e);
        }
    }

    private void progress(TaskSnapshot snapshot) {
        List<OnProgressListener<? super TaskSnapshot>> listeners;
        synchronized (lock) {
            listeners = new ArrayList<>(progressListeners);
        }
        if (!listeners.isEmpty()) {
            main.post(() -> {
                for (OnProgressListener<? super TaskSnapshot> listener : listeners) listener.onProgress(snapshot);
            });
        }
    }

    private void finish(TaskSnapshot snapshot, Exception e) {
        List<OnSuccessListener<? super TaskSnapshot>> onSuccess;
        List<OnFailureListener> onFailure;
        synchronized (lock) {
            done = true;
            result = snapshot;
            error = e;
            onSuccess = new ArrayList<>(successListeners);
            onFailure = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        main.post(() -> {
            if (e == null) {
                for (OnSuccessListener<? super TaskSnapshot> listener : onSuccess) listener.onSuccess(snapshot);
            } else {
                for (OnFailureListener listener : onFailure) listener.onFailure(e);
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        synchronized (lock) {
            if (!done) {
                successListeners.add(listener);
                return this;
            }
        }
        if (error == null) main.post(() -> listener.onSuccess(result));
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        synchronized (lock) {
            if (!done) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (error != null) main.post(() -> listener.onFailure(error));
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        synchronized (lock) {
            if (!done) progressListeners.add(listener);
        }
        return this;
    }
}
