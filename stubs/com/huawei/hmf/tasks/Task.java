// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hmf.tasks;

/**
 * Result of an asynchronous SDK call. This stand-in has no service behind it, so every task it
 * hands out has already failed: success listeners are never called, and each failure listener is
 * called at once with the task's exception.
 */
public class Task<TResult> {
    private final Exception mException;

    private Task(Exception exception) {
        mException = exception;
    }

    /**
     * A task that has failed with the given exception.
     */
    public static <TResult> Task<TResult> failed(Exception exception) {
        return new Task<TResult>(exception);
    }

    /** Never called back: the task has no result. */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return this;
    }

    /** Calls the listener with the task's exception. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (listener != null) {
            listener.onFailure(mException);
        }
        return this;
    }
}
