/*
 * Supplies the base URL under which MessagePrinter renders a mail message, and passes a
 * caller-supplied WebViewClient to its HTML loading.
 */
package ru.pelraro.util.printing;

import android.content.Context;
import android.webkit.WebViewClient;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class PdfPrinter extends MessagePrinter {
    public PdfPrinter(Context context, MailMessageContent mailMessageContent) {
        super(context, mailMessageContent);
    }

    @Override
    protected String getAssetBaseUrl() {
        String baseUrl = getContext().getString(
                CommonDataManager.getInstance(getContext()).getFeatureChecker()
                        .isFeatureEnabled(MailFeature.imapOnlyFeatureB, new Void[0])
                        ? R.string.null_webview_base_host : R.string.webview_base_host);
        return "https://" + baseUrl;
    }

    public void attachWebViewClient(WebViewClient webViewClient) {
        loadHtml(webViewClient);
    }
}
