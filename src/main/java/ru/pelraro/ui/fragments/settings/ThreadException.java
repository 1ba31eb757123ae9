package ru.pelraro.ui.fragments.settings;

/**
 * Developer setting: a thread that ends with the RemoteExceptionThrower's failure, to test how
 * a crash off the main thread is reported.
 */
public class ThreadException extends Thread {

    public ThreadException() {
        super("ThreadException");
    }

    @Override
    public void run() {
        new RemoteExceptionThrower().throwRemoteException();
    }
}
