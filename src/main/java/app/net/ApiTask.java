/*
 * Runs a caller-supplied request off the main thread and hands its result back: doInBackground
 * asks the Callback's load for an ApiResult, and onPostExecute passes it through deliverResult to
 * onResult. With no listener, load is skipped and nothing is delivered.
 */
package app.net;

import android.os.AsyncTask;

/**
 * Asynchronous api call
 */

public class ApiTask extends AsyncTask<Void, Void, ApiResult> {
    public Callback listener;

    public interface Callback {
        ApiResult load(Void... p);

        void onResult(ApiResult result);
    }

    public ApiTask(Callback callback) {
        this.listener = callback;
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        return runRequest(params);
    }

    @Override
    protected void onPostExecute(final ApiResult result) {
        deliverResult(result);
    }

    protected ApiResult runRequest(Void... params) {
        if (listener != null) {
            return listener.load(params);
        }
        return null;
    }

    protected void deliverResult(ApiResult result) {
        // The server's generic error body is turned into a message
        if (result != null && result.body != null && "{\"Message\":\"An error has occurred.\"}".compareTo(result.body.toString()) == 0) {
            result.message = "An error has occurred";
            result.body = null;
        }
        if (listener != null) {
            this.listener.onResult(result);
        }
    }
}
