// Stand-in for Firebase Storage, backed by local files: the listeners of a transfer. All of them
// are called on the main thread; one added after the end is still called (posted) with the outcome.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firebase's StorageTask, this class is not a Task, so methods such as
 * addOnCompleteListener, getResult and continueWith do not exist here.
 */
public abstract class StorageTask<ResultT> {

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<OnSuccessListener<? super ResultT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();
    private final List<OnCanceledListener> canceledListeners = new ArrayList<>();

    private boolean complete;
    private ResultT result;
    private Exception exception;

    public StorageTask<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        if (complete) {
            if (exception == null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(final OnFailureListener listener) {
        if (complete) {
            if (exception != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(exception);
                    }
                });
            }
        } else {
            failureListeners.add(listener);
        }
        return this;
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        if (!complete) {
            progressListeners.add(listener);
        }
        return this;
    }

    /** Kept for callers; this stand-in's transfers are never cancelled. */
    public StorageTask<ResultT> addOnCanceledListener(OnCanceledListener listener) {
        if (!complete) {
            canceledListeners.add(listener);
        }
        return this;
    }

    void notifyProgress(ResultT snapshot) {
        for (OnProgressListener<? super ResultT> listener : new ArrayList<>(progressListeners)) {
            listener.onProgress(snapshot);
        }
    }

    void finish(ResultT snapshot, Exception error) {
        complete = true;
        result = snapshot;
        exception = error;
        if (error == null) {
            for (OnSuccessListener<? super ResultT> listener : successListeners) {
                listener.onSuccess(snapshot);
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(error);
            }
        }
        successListeners.clear();
        failureListeners.clear();
        progressListeners.clear();
        canceledListeners.clear();
    }
}
