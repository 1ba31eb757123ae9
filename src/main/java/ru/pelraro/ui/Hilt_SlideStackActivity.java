/*
 * Hilt base for SlideStackActivity that injects the activity once, on the first context-available
 * callback registered in its constructor, using the generated SlideStackActivity injector.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SlideStackActivity extends TwoPanelActivity {
    private boolean injected = false;

    Hilt_SlideStackActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
          // Only the first call injects; the flag makes later calls, from the listener or any
          // other caller, return without doing anything.
          if (!injected) {
            injected = true;
            ((SlideStackActivity_GeneratedInjector) ((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((SlideStackActivity)UnsafeCasts.unsafeCast(this)));
          }
    }
}
