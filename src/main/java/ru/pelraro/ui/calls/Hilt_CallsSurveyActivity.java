/*
 * Base for CallsSurveyActivity that runs field injection once the activity's context becomes
 * available. The constructor registers a listener that calls inject. inject then casts this to a
 * component holder and passes itself to the CallsSurveyActivity_GeneratedInjector entry point.
 */
package ru.pelraro.ui.calls;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.WebViewInteractor;

public abstract class Hilt_CallsSurveyActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor> extends CallsBaseWebViewActivity<P, I> {
    private boolean injected = false;

    Hilt_CallsSurveyActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_CallsSurveyActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The injected flag turns repeated calls into no-ops, so injection happens at most once
        // per instance. The cast assumes the concrete object is a CallsSurveyActivity.
        if (!this.injected) {
            this.injected = true;
            ((CallsSurveyActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((CallsSurveyActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
