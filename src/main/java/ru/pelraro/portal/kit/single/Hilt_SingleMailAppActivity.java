/*
 * Registers a context-available listener from the constructor, and that listener calls inject().
 * inject() reaches the activity component through the GeneratedComponentManagerHolder view of this
 * activity and hands the activity to the generated injector.
 */
package ru.pelraro.portal.kit.single;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

/**
 * Hilt injection base for SingleMailAppActivity: injects once the context is available.
 */
public abstract class Hilt_SingleMailAppActivity extends BaseMailActivity {
    private boolean injected = false;

    Hilt_SingleMailAppActivity() {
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
        // The flag makes every call after the first return at once, so a repeated
        // context-available event or a later direct call does not inject the fields a second time.
        if (!injected) {
            injected = true;
            ((SingleMailAppActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectSingleMailAppActivity((SingleMailAppActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
