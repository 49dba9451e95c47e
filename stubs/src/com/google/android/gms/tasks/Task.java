// Stands in for com.google.android.gms.tasks.Task (Google Play services tasks): a result handed to success listeners.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    /**
     * Unlike the real Task, only the activity-scoped success listener exists here.
     */
    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);
}
