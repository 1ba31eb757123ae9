/*
 * Injects ReadThreadMailsActivity on top of ReadActivity. The constructor registers a
 * context-available listener that calls inject(). inject() runs once, takes the component through
 * GeneratedComponentManagerHolder and hands this activity to its injector.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.readmail.ReadActivity;

abstract class Hilt_ReadThreadMailsActivity extends ReadActivity {
    private boolean injected;

    Hilt_ReadThreadMailsActivity() {
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ReadThreadMailsActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Makes repeated calls no-ops, whether they come from this listener or any other that
        // calls inject().
        if (this.injected) {
            return;
        }
        // The casts are unchecked and rely on this activity implementing
        // GeneratedComponentManagerHolder and being a ReadThreadMailsActivity.
        this.injected = true;
        ((ReadThreadMailsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ReadThreadMailsActivity) UnsafeCasts.unsafeCast(this));
    }
}
