/*
 * Base AsyncTask that checks network availability when constructed and reports to a
 * ResultCallback. The constructor calls onStart right away. Without a network it marks the task
 * offline and calls onCancelled, which passes offline=true to the callback. onPostExecute hands
 * the result to onSuccess only when online, and only prints exceptions thrown there.
 */
package com.selrorix.android.apps.customer.http.task;

import android.content.Context;
import android.os.AsyncTask;

import com.selrorix.android.apps.customer.http.callback.ResultCallback;
import com.selrorix.android.apps.customer.http.util.NetworkUtils;

public class HttpTask<Result> extends AsyncTask<Object, Object, Result> {
    protected Context context;
    protected boolean offline = false;
    protected ResultCallback<Result> callback;

    public HttpTask(Context context, ResultCallback<Result> callback) {
        this.callback = callback;
        this.context = context;
        callback.onStart();
        offline = !NetworkUtils.isNetworkAvailable(context);
        if (offline)
            onCancelled();
    }

    @Override
    protected Result doInBackground(Object... arg0) {
        // Default body does no work, so unless a subclass overrides it, onSuccess receives null.
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // An offline task has already reported through onCancelled, so its result is skipped.
        if (!offline) {
            try {
                callback.onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        callback.onCancelled(offline);
    }
}
