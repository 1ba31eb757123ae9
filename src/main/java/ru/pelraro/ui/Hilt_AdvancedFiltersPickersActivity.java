/*
 * Injects AdvancedFiltersPickersActivity once. The constructor registers a listener that calls
 * inject() when the activity's context becomes available. inject() then takes the component
 * through GeneratedComponentManagerHolder and passes this activity to its injector.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AdvancedFiltersPickersActivity extends BaseMailActivity {
    private boolean injected;

    Hilt_AdvancedFiltersPickersActivity() {
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AdvancedFiltersPickersActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Makes repeated calls no-ops, since any other context listener in the hierarchy that
        // calls inject() also lands in this override.
        if (this.injected) {
            return;
        }
        // The casts are unchecked and rely on this activity implementing
        // GeneratedComponentManagerHolder and being an AdvancedFiltersPickersActivity.
        this.injected = true;
        ((AdvancedFiltersPickersActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AdvancedFiltersPickersActivity) UnsafeCasts.unsafeCast(this));
    }
}
