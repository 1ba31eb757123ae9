/*
 * Defers the second-step fragment's root view setup until WebViewCreatorWraper has run its
 * after-inflate step. attachRootView is the static entry that applies the base initRootView to a
 * given fragment, bypassing the deferring override.
 */
package ru.pelraro.ui.auth;

import android.view.View;

import ru.pelraro.auth.webview.MailSecondStepFragment;
import ru.pelraro.ui.webview.WebViewCreatorWraper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MailSecondStepWrappedFragment")
public class MailSecondStepWrappedFragment extends MailSecondStepFragment {

    public static void attachRootView(MailSecondStepWrappedFragment wrappedFragment, View rootView) {
        wrappedFragment.setupRootView(rootView);
    }

    private void setupRootView(View rootView) {
        super.initRootView(rootView);
    }

    @Override
    protected void initRootView(View rootView) {
        // A new runnable receives this fragment and the root view.
        new WebViewCreatorWraper(getActivity()).runAfterInflate(new MailSecondStepWrappedRunnable(this, rootView));
    }
}
