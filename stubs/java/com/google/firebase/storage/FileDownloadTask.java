// Stand-in for Firebase Storage, backed by local files: copies <firebase.data>/storage/<path> into
// a local file in 1 KiB chunks, reporting progress after each chunk, then success. A path with no
// stored file fails with a FileNotFoundException; a failed copy deletes the partial local file.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(final String path, final File destinationFile) {
        // The copy runs on the main thread, unlike Firebase, which transfers in the background and
        // only posts callbacks.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                copy(path, destinationFile);
            }
        });
    }

    private void copy(String path, File destinationFile) {
        File source = new File(new File(System.getProperty("firebase.data", "stubs/data/firebase"), "storage"), path);
        if (!source.isFile()) {
            // Firebase fails here with a StorageException coded ERROR_OBJECT_NOT_FOUND instead.
            finish(null, new FileNotFoundException("Object does not exist at location: " + path));
            return;
        }
        long total = source.length();
        long transferred = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destinationFile)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                transferred += read;
                notifyProgress(new TaskSnapshot(transferred, total));
            }
        } catch (IOException e) {
            destinationFile.delete();
            finish(null, e);
            return;
        }
        finish(new TaskSnapshot(transferred, total), null);
    }

    public class TaskSnapshot {

        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
