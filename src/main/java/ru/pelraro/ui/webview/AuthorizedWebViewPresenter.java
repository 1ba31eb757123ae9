/*
 * Contract between a presenter for an authorized web page and its screen. The nested View gathers
 * the screen callbacks, including the file chooser and error display from the two small interfaces
 * it extends. The presenter offers initialize, start, reload and onFinish, plus the attach
 * receiver that the screen's file chooser delegate is built from.
 */
package ru.pelraro.ui.webview;

import android.content.Intent;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ru.pelraro.ui.webview.attach.WebViewAttachReceiver;

public interface AuthorizedWebViewPresenter {

    public interface CanOpenFileChooser {
        boolean onShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams);
    }

    public interface ErrorProcessor {
        void showError(@StringRes int messageResId);
    }

    public interface View extends CanOpenFileChooser, ErrorProcessor {
        void close();

        void openDeeplinkAndFinish();

        void showNotAuthorized(String login);

        void showProgress(boolean show);

        void startIntent(Intent intent);

        void showTitle(String title);
    }

    @NonNull
    WebViewAttachReceiver getAttachReceiver();

    void initialize();

    void onFinish();

    void reload();

    void start();
}
