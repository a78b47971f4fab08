package es.braratra.task;

import android.os.AsyncTask;

/**
 * Common parent of the application's asynchronous tasks.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
