// Stand-in for the Qiyu customer-service SDK: work done off the main thread, its result handed back on it.
package com.qiyukf.unicorn.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Object> {

    public BaseAsyncTask(Context context, String tag) {
    }

    @Override
    protected final Object doInBackground(Void... params) {
        return doInBackground();
    }

    protected abstract Object doInBackground();
}
