/*
 * Hilt base for SearchActivity: it injects the activity's dependencies once, when its context
 * first becomes available, through the activity component's generated injector.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SearchActivity extends BaseMailActivity {
    private boolean injected = false;

    Hilt_SearchActivity() {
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
          // The flag stops a second call, from the listener or from anywhere else, from injecting
          // again.
          if (!injected) {
            injected = true;
            ((SearchActivity_GeneratedInjector) ((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((SearchActivity)UnsafeCasts.unsafeCast(this)));
          }
    }
}
