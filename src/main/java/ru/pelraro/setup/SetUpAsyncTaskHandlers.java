package ru.pelraro.setup;

import ru.pelraro.MailApplication;

class SetUpAsyncTaskHandlers implements SetUp {

    @Override
    public void initialize(MailApplication context) {
        // Forces both AsyncTask classes to be initialized on the calling thread.
        try {
            // Loading the classes here runs their static initializers on the caller's thread
            // instead of on whichever thread touches them first.
            Class.forName("android.os.AsyncTask");
            Class.forName("ru.pelraro.imageloader.AsyncTask");
        } catch (ClassNotFoundException ignored) {
        }
    }
}
