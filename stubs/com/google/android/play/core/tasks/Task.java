// Stand-in for play-core 1.x (com.google.android.play:core, not served): see AppUpdateManagerFactory.
// The stand-in's tasks are complete when handed out, so a listener added is called at once with
// the result or the failure.
package com.google.android.play.core.tasks;

public final class Task<ResultT> {
    private final ResultT result;
    private final Exception failure;

    private Task(ResultT result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<>(result, null);
    }

    public static <ResultT> Task<ResultT> forFailure(Exception failure) {
        return new Task<>(null, failure);
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (failure == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
