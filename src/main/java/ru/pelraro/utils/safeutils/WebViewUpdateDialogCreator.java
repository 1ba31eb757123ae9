package ru.pelraro.utils.safeutils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.util.WebViewUtils;
import ru.pelraro.utils.IntentUtils;

/**
 * The dialog that asks the user to install or update the system WebView, which mail bodies and
 * the web screens need; its button opens the WebView's page in the store.
 */
public class WebViewUpdateDialogCreator {

    private static final String WEBVIEW_PACKAGE = "com.google.android.webview";

    public void show(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.webview_update_title)
                .setMessage(R.string.webview_update_message)
                .setPositiveButton(R.string.webview_update_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtils.openAppInMarket(activity, WEBVIEW_PACKAGE, false, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shows the dialog only when no WebView can be used.
     */
    public void showIfNeeded(Activity activity) {
        if (!WebViewUtils.isWebViewAvailable()) {
            show(activity);
        }
    }

    public void showDialog(Fragment fragment) {
        show(fragment.requireActivity());
    }
}
