/*
 * Exposes two methods to JavaScript running in a WebView: one reads the submit-form switch from
 * the app configuration, the other reports a blocked form submission to a SubmitHandlerListener.
 * WebView calls these methods off the main thread, so the report is posted to a main-looper
 * Handler before the listener runs.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class SubmitHandlerJsBridge {

    public static final String JS_CLASS_NAME = "SubmitHandlerJsBridge";

    @NonNull
    private final SubmitHandlerListener mSubmitHandlerListener;
    @NonNull
    private final Context mAppContext;
    @NonNull
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public SubmitHandlerJsBridge(@NonNull SubmitHandlerListener submitHandlerListener, @NonNull Context context) {
        mSubmitHandlerListener = submitHandlerListener;
        mAppContext = context;
    }

    @Keep
    @SuppressWarnings("unused") // used in JS
    @JavascriptInterface
    public boolean isSubmitFormEnabled() {
        // Looked up on every call, so it reflects the configuration current at that moment rather
        // than at construction.
        return Locator.from(mAppContext).locate(ConfigurationRepository.class)
                .getConfiguration().isSubmitFormEnabled();
    }

    @Keep
    @SuppressWarnings("unused") // used in JS
    @JavascriptInterface
    public void onFormSubmitPrevented() {
        // Posting instead of calling directly keeps the listener's @MainThread contract.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubmitHandlerListener.onFormSubmitPrevented();
            }
        });
    }
}
