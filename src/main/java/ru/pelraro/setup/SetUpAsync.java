/*
 * Base for setup steps whose work runs off the calling thread: initialize starts an AsyncTask that
 * calls runInBackground with the application.
 */
package ru.pelraro.setup;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;

public abstract class SetUpAsync implements SetUp {

    @Override
    public void initialize(MailApplication context) {
        new SetUpAsyncTask(context).execute();
    }


    public abstract void runInBackground(MailApplication context);

    private class SetUpAsyncTask extends AsyncTask {

        /**
         * Held weakly, so if the application is gone by the time the task runs, runInBackground is
         * skipped.
         */
        private final WeakReference<MailApplication> appRef;

        private SetUpAsyncTask(MailApplication context) {
            appRef = new WeakReference<>(context);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            MailApplication context = appRef.get();
            if (context != null) {
                runInBackground(context);
            }
            return null;
        }
    }
}
