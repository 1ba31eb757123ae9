/*
 * Prints a mail message through the Android print framework. print hands loadHtml a WebViewClient,
 * and loadHtml builds a standalone HTML page with buildHtml and loads it into a new offscreen
 * WebView. When the page finishes loading, the client calls printWebView, which passes the
 * WebView's print adapter to PrintManager. While the page loads, image requests can be served by
 * the inline image downloader. Header fields, body and attachment list all come from the message
 * given to the constructor. The work is asynchronous, so print returns before any print dialog
 * appears.
 */
package ru.pelraro.util.printing;

import android.app.Activity;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImagesDownloader;
import ru.pelraro.util.DateFormat;

public class MessagePrinter {

    private MailMessageContent message;
    private Context context;
    private final boolean inlineAttachesAllowed;
    /**
     * Built from MailWebViewClient.readMessagePattern and this printer's context; it is asked per
     * URL during loading whether it can fetch the resource, and then fetches it.
     */
    private final WebViewInlineImagesDownloader inlineImagesDownloader;

    public MessagePrinter(Context context, MailMessageContent message) {
        this.context = context;
        this.message = message;
        // Read once here, so a later change to the authenticator config does not affect an
        // existing printer.
        inlineAttachesAllowed = AuthenticatorConfig.getInstance().isActive();
        inlineImagesDownloader = new WebViewInlineImagesDownloader(MailWebViewClient.readMessagePattern, context);
    }

    /**
     * Prefixes the localized app name to a string; buildHtml uses the result for the page title.
     */
    private String getSingleProductNameExtendedString(String name) {
        return getContext().getString(R.string.app_name) + " " + name;
    }

    private String getAttachesInfo() {

        StringBuilder attaches = new StringBuilder();
        // Only attaches with ATTACHMENT disposition are listed; String.valueOf turns a null full
        // name into the text "null" before it is HTML-encoded.
        for (Attach attach : message.getAttachList(Attach.Disposition.ATTACHMENT)) {
            attaches.append("<li>" + TextUtils.htmlEncode(String.valueOf(attach.getFullName())) + "</li>" + "\n");
        }
        // The list items replace ##ATTACHES## inside a small block that has its own li style and a
        // horizontal rule; the trailing IF marker is an HTML comment and does not render.
        return ("" + "    " + "<style>" + "\n" + "      li{margin:5px 0;}" + "\n" + "    " + "</style>" + "\n"
                + "    " + "<hr size=\"3\" noshade=\"\" color=\"#333333\" />" + "\n"
                + "    " + "" + "\n"
                + "    " + "<ul>" + "\n"
                + "      " + "##ATTACHES##" + "" + "    </ul>" + "\n"
                + "  <!-- /IF -->" + "\n")
                .replace("##ATTACHES##", attaches.toString());
    }

    private String getSubject() {
        // An empty or null subject is replaced by the localized placeholder, which is not encoded;
        // a real subject is HTML-encoded so markup in it prints as text.
        if (TextUtils.isEmpty(message.getSubject())) {
            return getContext().getString(R.string.mailbox_mailmessage_empty_subject);
        }
        return TextUtils.htmlEncode(message.getSubject());
    }

    private String getFromField() {
        // Localized label, a space, then the encoded full sender; getToField builds the recipients
        // line the same way.
        return getContext().getString(R.string.mailbox_from) + " " + TextUtils.htmlEncode(message.getFromFull());
    }

    private String getToField() {
        return getContext().getString(R.string.mailbox_to) + " " + TextUtils.htmlEncode(message.getTo());
    }

    private String getDate() {
        // Formatting is delegated to the shared DateFormat instance, using this printer's context.
        return DateFormat.getInstance().formatTimestamp(message.getFullDate(), this.getContext());
    }

    private boolean shouldDownloadInlineImage(final String url) {
        // All three must hold; the flag checks come first, so canDownload runs only when inline
        // attaches are allowed and the message has some.
        return inlineAttachesAllowed && message.hasInlineAttaches() && inlineImagesDownloader.canDownload(url);
    }

    private void printWebView(WebView webView, Activity activity) {
        PrintDocumentAdapter adapter = createPrintAdapter(webView);
        // The job name uses the raw subject, since it is plain text rather than HTML; an empty
        // subject leaves the name ending in the separator.
        String jobName = getContext().getString(R.string.app_name) + " - " + message.getSubject();
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // No attributes are set on the builder, so none are preset for the job.
        printManager.print(jobName, adapter,
                new PrintAttributes.Builder().build());
    }

    private String buildHtml() {
        // The ##Name## tokens are placeholders filled below, and the IF markers are plain HTML
        // comments that render nothing. The logo path is relative and resolves against the asset
        // base URL passed in loadHtml.
        String html = ""
                + "<!DOCTYPE html>" + "\n"
                + "<html>" + "\n"
                + "<head>" + "\n"
                + "  <meta charset=\"utf-8\" />" + "\n"
                + "\t" + "<title>##SingleProductName## <!--{ Письмо от }--> ##From##</title>" + "\n"
                + "  <style type=\"text/css\">" + "\n"
                + "    html, body{" + "\n"
                + "      font: 12px Arial, sans-serif;" + "\n"
                + "      background: #ffffff;" + "\n"
                + "      color: #000000;" + "\n"
                + "      margin: 0px;" + "\n"
                + "      padding: 0px;" + "\n"
                + "    }" + "\n"
                + "    a{" + "\n"
                + "       color: #2C5D92;" + "\n"
                + "    }" + "\n"
                + "    a:visited{" + "\n"
                + "      color: #2C5D92;" + "\n"
                + "    }" + "\n"
                + "    a:active{" + "\n"
                + "      color: #2C5D92;" + "\n"
                + "    }" + "\n"
                + "    pre {" + "\n"
                + "      font-family: Tahoma, Verdana, sans-serif; " + "\n"
                + "      font-size: 10pt;" + "\n"
                + "    }" + "\n"
                + "    td{" + "\n"
                + "      font-size: 12px; " + "\n"
                + "      font-family: Arial, sans-serif;" + "\n"
                + "    }" + "\n"
                + "    .print-body{" + "\n"
                + "      margin: 55px 60px 65px;" + "\n"
                + "    }" + "\n"
                + "    .print-header{" + "\n"
                + "      color: #a1a1a1;" + "\n"
                + "      margin-bottom: 28px; " + "\n"
                + "      border-bottom: 2px solid #a1a1a1;" + "\n"
                + "      padding-bottom: 24px;" + "\n"
                + "    }" + "\n"
                + "    .print-header__titles{" + "\n"
                + "      text-align: right;   " + "\n"
                + "      text-align: left;" + "\n"
                + "      font-size: 19px;" + "\n"
                + "    }" + "\n"
                + "    .print-header__row{" + "\n"
                + "      font-size: 19px;" + "\n"
                + "      margin-top: 8px;" + "\n"
                + "    }" + "\n"
                + "    .print-header__row_first{" + "\n"
                + "      margin-top: 15px;" + "\n"
                + "    }" + "\n"
                + "    .print-header__logo{" + "\n"
                + "      float: right;" + "\n"
                + "      width: 190px;" + "\n"
                + "      margin-top: 3px;" + "\n"
                + "    }" + "\n"
                + "    .subject{" + "\n"
                + "      color:#333333; " + "\n"
                + "      font-size: 32px;" + "\n"
                + "      margin-top: 4px;" + "\n"
                + "    } " + "\n"
                + "  </style>" + "\n"
                + "  <style type=\"text/css\" media=\"print\">" + "\n"
                + "    html, body{" + "\n"
                + "      font: 12px Arial, sans-serif;" + "\n"
                + "    }" + "\n"
                + "    .print-body{" + "\n"
                + "      margin: 0;" + "\n"
                + "    }" + "\n"
                + "    .subject{" + "\n"
                + "      font-size: 15pt;" + "\n"
                + "    }" + "\n"
                + "    .print-header__row{" + "\n"
                + "      font-size: 9pt;" + "\n"
                + "    }" + "\n"
                + "    .print-header__titles{" + "\n"
                + "      font-size: 9pt;" + "\n"
                + "    }" + "\n"
                + "    .print-header{" + "\n"
                + "      margin-bottom: 22.5px;" + "\n"
                + "      padding-bottom: 22.5px;" + "\n"
                + "    }" + "\n"
                + "    .print-header__logo_mycom{" + "\n"
                + "      width: 87pt;" + "\n"
                + "    }" + "\n"
                + "    .print-header__logo_mail{" + "\n"
                + "      width: 100.5pt;" + "\n"
                + "    }" + "\n"
                + "  </style>" + "\n"
                + "" + "\n"
                + "</head>" + "\n"
                + "" + "\n"
                + "<div class=\"print-body\">" + "\n"
                + "  <div class=\"print-header\">" + "\n"
                + "    <img src=\"print_logo.png\" class=\"print-header__logo\"/>" + "\n"
                + "    <div class=\"print-header__titles\">" + "\n"
                + "      <div>##Date##</div>" + "\n"
                + "      <div class=\"subject\"><!-- IF Subject -->##Subject##<!-- ELSE --><!--{ &lt;Без темы&gt; }--><!-- /IF --></div>" + "\n"
                + "    </div>" + "\n"
                + "    <!-- IF FromFull -->" + "\n"
                + "      <div class=\"print-header__row print-header__row_first\"><!--{ От: }--> ##FromFull##</div>  " + "\n"
                + "    <!-- /IF FromFull -->" + "\n"
                + "    <!-- IF To -->" + "\n"
                + "      <div class=\"print-header__row\"><!--{ Кому: }--> ##To##</div> " + "\n"
                + "  </div>" + "\n"
                + "" + "\n"
                + "  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\" width=\"100%\">" + "\n"
                + "    <tr>" + "\n"
                + "      <td>" + "\n"
                + "        <style type=\"text/css\">##style_for_message##</style>" + "\n"
                + "        <div id=\"viewmessagebody\">" + "\n"
                + "          <div id=\"viewmessagebody_BODY\">##let_body##</div>" + "\n"
                + "        </div>" + "\n"
                + "      </td>" + "\n"
                + "    </tr>" + "\n"
                + "  </table>" + "\n"
                + "  ##ATTACH_INFO##" + "\n"
                + "</div>" + "\n"
                + "</body>" + "\n"
                + "</html>";
        // String.replace swaps every occurrence literally. Header values are HTML-encoded, while
        // the body goes in as-is because it is already HTML. ##From## puts the short sender in the
        // title, and ##FromFull## puts the labelled full sender in the header row.
        html = html
                .replace("##Date##", getDate())
                .replace("##From##", TextUtils.htmlEncode(message.getFrom()))
                .replace("##SingleProductName##", getSingleProductNameExtendedString(getContext().getString(R.string.mailbox_fwd_mail_message_utils_mail_from)))
                .replace("##Subject##", getSubject())
                .replace("##FromFull##", getFromField())
                .replace("##To##", getToField())
                .replace("##let_body##", message.getBodyHTML());
        // With attachments, the list block fills ##ATTACH_INFO##; otherwise the token is removed
        // so it never shows in print.
        if (message.getAttachCount() > 0) {
            String attaches = getAttachesInfo();
            html = html.replace("##ATTACH_INFO##", attaches);
        } else {
            html = html.replace("##ATTACH_INFO##", "");
        }
        return html;

    }

    /**
     * All resource strings and the WebView come from this context; the getter is protected and can
     * be overridden.
     */
    protected Context getContext() {
        return context;
    }

    public void print(final Activity activity) {
        // Printing waits for onPageFinished, so the adapter gets the loaded page rather than an
        // empty view.
        loadHtml(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, final String url) {
                printWebView(view, activity);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Called on a WebView background thread for each resource the page requests,
                // including the logo. Only URLs that pass shouldDownloadInlineImage are fetched,
                // by the downloader, with the current profile's login.
                final String url = request.getUrl().toString();
                if (shouldDownloadInlineImage(url)) {
                    // Requires the application object to be MailApplication; otherwise the cast
                    // throws ClassCastException.
                    final MailApplication app = (MailApplication) context.getApplicationContext();
                    return inlineImagesDownloader.download(url, app.getMailboxContext().getProfile().getLogin());
                }
                // Everything else, such as the asset logo, loads normally.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps any navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }
        });
    }

    protected WebView loadHtml(final WebViewClient webViewClient) {
        // A fresh WebView is made for each call; the client is set before loading so its callbacks
        // see this load.
        WebView webView = new WebView(getContext());
        webView.setWebViewClient(webViewClient);
        String htmlDocument = buildHtml();
        // The base URL is the app's asset folder, so print_logo.png loads from assets; the page is
        // UTF-8 and has no history URL.
        webView.loadDataWithBaseURL(getAssetBaseUrl(), htmlDocument, "text/html", "UTF-8", null);
        return webView;
    }

    protected PrintDocumentAdapter createPrintAdapter(WebView webView) {
        // Overridable hook; by default, the WebView renders its loaded page for the print job.
        return webView.createPrintDocumentAdapter();
    }

    protected String getAssetBaseUrl() {
        // Overridable hook for the base URL used by loadHtml.
        return "file:///android_asset/";
    }
}
