/*
 * Implements NetworkManager with no methods, keeping only the application context of the context
 * given.
 */
package ru.pelraro.logic.content;

import android.content.Context;

public class NetworkManagerImpl implements NetworkManager {

    private final Context context;

    public NetworkManagerImpl(Context context) {
        this.context = context.getApplicationContext();
    }
}
