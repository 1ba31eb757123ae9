/*
 * Base activity that runs Hilt injection for a theme picker activity once an Android context
 * exists. The constructor registers a listener that calls inject when the context becomes
 * available. inject then casts this activity to a component holder, gets its component, and has
 * that component fill the ThemePickerActivity's members.
 */
package ru.pelraro.ui.theme;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.WebViewInteractor;

public abstract class Hilt_ThemePickerActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor> extends AbstractAuthorizedWebViewActivity<P, I> {
    /**
     * Guards inject so that any repeated call after the first does nothing.
     */
    private boolean injected = false;

    Hilt_ThemePickerActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ThemePickerActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ThemePickerActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ThemePickerActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
