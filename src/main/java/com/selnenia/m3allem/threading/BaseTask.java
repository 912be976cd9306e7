/*
 * Runs work supplied by a BaseTaskCommander on an AsyncTask and reports to an optional
 * BaseTaskCallback on the UI thread. executeAsync builds a fresh TaskLoader for each run. The
 * loader's lifecycle methods keep two shared flags: running, and asyncFinished, which is set after
 * a non-null result. These flags let callers skip a run that is already in progress or, for
 * one-time use, one that has already succeeded.
 */
package com.selnenia.m3allem.threading;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask<T> {

    public static abstract class BaseTaskCallback<T> {
        public abstract void onPostExecute(T result);
 
        public void onPreExecute(){
            //will not implement anything
        }

        public void onTaskCanceled(){
            //will not implement anything
        }
    }

    private boolean running = false;

    private Context mContext;
    private TaskLoader mTask;
    private BaseTaskCallback<T> mCallback;
    private BaseTaskCommander<T> mCommander;
    private boolean asyncFinished = false;

    public BaseTask(Context context, BaseTaskCommander<T> commander){
        mContext = context;
        mCommander = commander;
    }

    public BaseTask(Context context){
        this(context, null);
    }

    /**
     * Returns this so calls can be chained, as in new
     * LoginTask(ctx).setTaskCallback(cb).executeAsync(item).
     */
    public BaseTask<T> setTaskCallback(BaseTaskCallback<T> callback){
        this.mCallback = callback;
        return this;
    }

    public void executeAsync(Object ... params) {
        executeAsync(false, false, params);
    }

    /**
     * Example: with oneTimeExecution true after a run that returned non-null, nothing happens.
     * With overrideRunning true while a run is active, that run is cancelled and a new one starts.
     * With both false while a run is active, the call is ignored.
     */
    public void executeAsync(boolean oneTimeExecution, boolean overrideRunning, Object ... params) {
        if((oneTimeExecution && !asyncFinished) || !oneTimeExecution){
            if(overrideRunning || (!overrideRunning && !isRunning())){
                if(overrideRunning) cancelAsync();

                // A new loader is made each time because an AsyncTask instance can be executed
                // only once.
                mTask = new TaskLoader() {
                    @Override
                    protected T doInBackground(Object... params) {
                        if(mCommander != null)
                           return mCommander.executeAsync(mContext, params);
                        else 
                            return null;
                    }
                };

                mTask.execute(params);
            }
        }
    }

    public void cancelAsync(){
        // cancel(true) may interrupt the background thread; running is cleared at once, before
        // onCancelled arrives.
        if(mTask != null &&
                mTask.getStatus() != AsyncTask.Status.FINISHED){
            mTask.cancel(true);
            running = false;
        }
    }

    public boolean isRunning(){
        return running;
    }

    abstract class TaskLoader extends AsyncTask<Object, Void, T> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            running = true;
            asyncFinished = false;

            if(mCallback != null)
                mCallback.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A task cancelled to make way for a newer one leaves the newer one's flag alone.
            if (mTask == this)
                running = false;
            if(mCallback != null){
                mCallback.onTaskCanceled();
            }
        }

        @Override
        protected void onPostExecute(final T result) {
            super.onPostExecute(result);
            running= false;

            if(result != null)
                asyncFinished = true;

            if(mCallback != null)
                mCallback.onPostExecute(result);
        }

        @Override
        protected abstract T doInBackground(Object ... params);
    }

    public interface BaseTaskCommander<T>{
         T executeAsync(Context ctx, Object ... params);
    }
}
