/*
 * WebViewClient that forwards page-finished and load-error callbacks to registered observers,
 * passing only the URL so observers need no WebView reference.
 */
package ru.pelraro.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ObservableWebViewClient extends WebViewClient {

    /**
     * Plain list with no duplicate check: an observer added twice is notified twice, in the order
     * it was registered.
     */
    private final List<Observer> observers = new ArrayList<>();

    public void addObserver(Observer listener) {
        observers.add(listener);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (Observer observer : observers) {
            observer.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The default error handling runs before any observer is notified.
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (Observer observer : observers) {
            observer.onReceivedError(failingUrl);
        }
    }

    public interface Observer {

        void onPageFinished(String url);

        void onReceivedError(String failingUrl);
    }
}
