package ru.pelraro.ui.webview.attach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;

import ru.pelraro.ui.RequestCode;

/**
 * Opens a file picker for a web page's file input and hands what was picked to the page's
 * attach receiver.
 */
public class WebViewFileChooserDelegate {

    private final WebViewAttachReceiver attachReceiver;
    private final Context context;

    public WebViewFileChooserDelegate(WebViewAttachReceiver attachReceiver, Context context) {
        this.attachReceiver = attachReceiver;
        this.context = context;
    }

    /**
     * @return false when no app on the device can pick the files the page asks for; the web view
     * then treats the input as cancelled and the receiver hears nothing
     */
    public boolean showFileChooser(Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        Intent intent = fileChooserParams.createIntent();
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        activity.startActivityForResult(intent, RequestCode.GET_ATTACH_FROM_ANOTHER_APP.id());
        return true;
    }

    /**
     * Every result of the activity comes through here; only the picker's is handed on.
     */
    public void handleResult(RequestCode requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.GET_ATTACH_FROM_ANOTHER_APP) {
            attachReceiver.onFilesChosen(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
    }
}
