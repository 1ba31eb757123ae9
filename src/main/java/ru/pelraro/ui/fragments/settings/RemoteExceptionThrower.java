package ru.pelraro.ui.fragments.settings;

import android.os.RemoteException;

/**
 * Developer setting: fails the calling thread the way a failed call to a system service does, a
 * RemoteException rethrown as a RuntimeException.
 */
public class RemoteExceptionThrower {

    public void throwRemoteException() {
        throw new RemoteException("Remote exception test").rethrowAsRuntimeException();
    }
}
