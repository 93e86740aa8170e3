/*
 * HTTP callback that turns a raw response body into an object of the given class with Gson and
 * hands it to the subclass's typed onComplete. The body from the final onComplete(HttpResponse) is
 * wrapped in a reader and parsed by a background AsyncTask, and onPostExecute delivers the result
 * on the main thread as AsyncTask does. A null body, an error while setting up the reader or a
 * Gson parse error each end in onComplete(null).
 */
package com.didichuxing.apollo.sdk.net;

import android.os.AsyncTask;

import com.didichuxing.apollo.sdk.log.LogUtils;
import com.google.gson.Gson;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public abstract class ObjectCallback<T> extends AsyncCallback {

    private Class<T> mClazz;

    public ObjectCallback(Class<T> clazz) {
        mClazz = clazz;
    }

    @Override
    public final void onComplete(HttpResponse httpResponse) {

        byte[] body = httpResponse.getBody();

        // A missing body skips parsing and reports null at once.
        if (body == null) {
            onComplete((T) null);
            return;
        }

        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new ByteArrayInputStream(body)));
            new GsonTask().execute(reader);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e("Exception while ObjectCallback#onComplete: " + e.getMessage());
            onComplete((T) null);
        }
    }

    private class GsonTask extends AsyncTask<BufferedReader, Integer, T> {
        protected T doInBackground(BufferedReader... readers) {
            try {
                BufferedReader reader = readers[0];
                return new Gson().fromJson(reader, mClazz);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(T result) {
            onComplete(result);
        }
    }

    public abstract void onComplete(T response);
}
