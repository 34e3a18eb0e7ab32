// Stand-in for Play services tasks (can't be had here): hears a task's end.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
