package ru.pelraro.utils.safeutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver registration wrapped in {@link Request}s: registering twice or unregistering a receiver
 * that is not registered yields the default value instead of an exception.
 */
public class ContextUtil {

    private final Context context;

    private ContextUtil(Context context) {
        this.context = context;
    }

    public static ContextUtil from(Context context) {
        return new ContextUtil(context);
    }

    public Request<Intent> registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        return new BaseRequestImpl<Intent, Context>(context) {
            @Override
            protected Intent onExecute(Context context) {
                return context.registerReceiver(receiver, filter);
            }
        };
    }

    public Request<Void> unregisterReceiver(final BroadcastReceiver receiver) {
        return new BaseRequestImpl<Void, Context>(context) {
            @Override
            protected Void onExecute(Context context) {
                context.unregisterReceiver(receiver);
                return null;
            }
        };
    }
}
