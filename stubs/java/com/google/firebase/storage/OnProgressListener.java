// Stand-in for Firebase Storage, backed by local files: reports the progress of a download.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
