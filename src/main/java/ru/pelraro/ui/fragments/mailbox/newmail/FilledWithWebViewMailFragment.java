/*
 * Base compose screen that shows the quoted original message in a WebView below the editable body,
 * with buttons to expand, edit or delete that quote. The WebViewState enum holds the quote's
 * state. Each constant pairs a visibility action with a choice of HtmlBodyFactory used when the
 * outgoing body is built. The state is saved to the instance-state Bundle and restored in
 * createContentView. Content flows from loadFromContent through FormatHtmlBodyTask to
 * onHtmlFormatted, which configures the WebView and dispatches AppendScriptToMessageEvent; its
 * callback loadBodyWithScripts loads the final HTML. Edit and delete go through confirmation
 * dialogs whose OK result in onActivityResult switches the state.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;
import com.bridelio.android.view.web.MailWebView;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.entity.ContentType;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MsgContentToPersistParamsMapper;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AsyncTaskDetachable;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.MessageContentInlineAttachProvider;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.fragments.mailbox.MessageRenderStatusListener;
import ru.pelraro.ui.fragments.mailbox.SubmitHandlerJsBridge;
import ru.pelraro.ui.fragments.mailbox.SubmitHandlerListener;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Abstract: subclasses supply createHtmlBodyFactory and fillEditedBody. The render and submit
 * listener interfaces are implemented so the JavaScript bridges registered in initWebView can call
 * back into the fragment.
 */
@LogConfig(logLevel = Level.D, logTag = "FilledWithWebViewMailFragment")
public abstract class FilledWithWebViewMailFragment extends FilledMailFragment
    implements MessageRenderStatusListener, SubmitHandlerListener {

    private View replyButtons;
    private WebView webView;
    private View webViewOpenButton;
    private NewMailConfiguration newMailConfiguration;
    private View deleteButton;
    private View editButton;
    /**
     * Current quote state, null until createContentView assigns it; getHtmlBodyFactory and
     * applyInlineAttachFlag read it, and onSaveInstanceState persists it.
     */
    private WebViewState webViewState;
    /**
     * Sets OPENED directly without calling apply; setWebViewVisibility plus hiding the open button
     * gives the same visibility as SwitchToOpenStateAction.
     */
    private View.OnClickListener expandQuoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            webViewState = WebViewState.OPENED;
            setWebViewVisibility(View.VISIBLE);
            webViewOpenButton.setVisibility(View.GONE);
            MailAppDependencies.analytics(getContext()).editMessageAction("ExpandQuote");

        }
    };

    /**
     * Only asks for confirmation; the state changes to EDIT later, in onActivityResult, when the
     * dialog reports RESULT_OK under EDIT_WEB_VIEW to this target fragment.
     */
    private View.OnClickListener editWebViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertResultReceiverDialog dialog = AlertResultReceiverDialog.newInstanceWithRes(R.string.mailbox_edit_web_view_dialog_title,
                    R.string.mailbox_edit_web_view_dialog_message);
            dialog.setTargetWithRequestCode(FilledWithWebViewMailFragment.this, RequestCode.EDIT_WEB_VIEW);
            dialog.show(getFragmentManager(), "edit_web_view_dialog");
            MailAppDependencies.analytics(getContext()).editMessageAction("EditQuote");
        }
    };

    /**
     * Only asks for confirmation; onActivityResult switches to DELETED when the dialog reports
     * RESULT_OK under DELETE_WEB_VIEW.
     */
    private View.OnClickListener deleteWebViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertResultReceiverDialog dialog = AlertResultReceiverDialog.newInstanceWithRes(R.string.mailbox_delete_web_view_dialog_title,
                    R.string.mailbox_delete_web_view_dialog_message);
            dialog.setTargetWithRequestCode(FilledWithWebViewMailFragment.this, RequestCode.DELETE_WEB_VIEW);
            dialog.show(getFragmentManager(), "delete_web_view_dialog");
            MailAppDependencies.analytics(getContext()).editMessageAction("RemoveQuote");
        }
    };

    private static final Log logger = Log.getLog(FilledWithWebViewMailFragment.class);

    /**
     * Replaces the editor's inline attachments with an empty list; called on delete and edit, both
     * of which hide the WebView that displayed them.
     */
    private void clearAttachments() {
        resolveAttachmentEditor().setInlineAttachments(new ArrayList<>());
    }

    /**
     * JavaScript is enabled because both bridges added here are JavaScript interfaces. Initial
     * scale 1 with wide viewport and overview mode makes the page start zoomed out to fit the
     * width, and pinch zoom works with the on-screen controls hidden. Any RuntimeException from
     * here is caught by onHtmlFormatted.
     */
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setInitialScale(1);
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getContext().getApplicationContext()), "SubmitHandlerJsBridge");
        webView.getSettings().setMixedContentMode(getMixedContentMode());
        setupWebView(webView, getMessageContentEntity(), createInlineAttachProvider(), null);
    }

    /**
     * True only when the state is CLOSED, OPENED or EMPTY_CONTENT and the message has inline
     * attachments. For example, a message with inline images whose quote was deleted gets false.
     */
    private void applyInlineAttachFlag(SendMessagePersistParamsImpl params) {
        params.setHasInlineAttaches(webViewState != WebViewState.DELETED
                && webViewState != WebViewState.EDIT && hasInlineAttaches());
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    // mixed content is allowed only when the configuration permits it
    private int getMixedContentMode() {
        return getConfiguration().isMixedContentAllowed()
                ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW;
    }

    private void loadBodyWithScripts(String html) {
        boolean imapOnly = CommonDataManager.getInstance(getContext()).getFeatureChecker()
                .isFeatureEnabled(MailFeature.imapOnlyFeatureB, new Void[0]);
        try {
            final String domain = getString(imapOnly ? R.string.null_webview_base_host : R.string.webview_base_host);
            webView.loadDataWithBaseURL("https://" + domain, html, ContentType.TEXT_HTML.getMimeType(), "utf-8", null);
        } catch (RuntimeException e) {
            logger.e("Web view init error on load content", e);
            handleWebViewInitError();
        }
    }

    /**
     * Reached from FormatHtmlBodyTask.onComplete. An init failure is logged and handled, after
     * which the script-append event is still dispatched.
     */
    private void onHtmlFormatted(HtmlFormatter.FormatResult formatResult) {
        try {
            initWebView();
        } catch (RuntimeException e) {
            logger.e("Web view init error on WebView content formatted", e);
            handleWebViewInitError();
        }
        // The access processor runs the event's access, which asks DataManager to append scripts;
        // the appended HTML comes back to loadBodyWithScripts.
        getAccessProcessor().processAccess(new AppendScriptToMessageEvent(this, formatResult.getHtml()));
    }

    /**
     * Moves the WebView and the reply buttons together; the open button is left as it is.
     */
    private void setWebViewVisibility(int visibility) {
        webView.setVisibility(visibility);
        replyButtons.setVisibility(visibility);
    }

    /**
     * Called from onActivityResult after EDIT is confirmed, once the state is EDIT, the WebView is
     * hidden and inline attachments are cleared.
     */
    protected abstract void fillEditedBody();

    /**
     * Unlike the direct assignments elsewhere, this also applies the new state's visibility
     * immediately.
     */
    void changeState(WebViewState state) {
        setState(state);
        webViewState.apply(this);
    }

    @Override
    public void onContentLoaded(MailMessageContent content) {
        // A successful load after showRetry turns EMPTY_CONTENT back into CLOSED before the
        // superclass handles the content, so the quote starts collapsed.
        if (webViewState == WebViewState.EMPTY_CONTENT) {
            webViewState = WebViewState.CLOSED;
        }
        super.onContentLoaded(content);
    }

    @Override
    protected boolean isSendEnabled() {
        // Sending stays disabled until the original message content has been loaded.
        return messageContent != null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutResId dereferences this field, so it is assigned before the superclass builds
        // the view.
        newMailConfiguration = new NewMailConfigurationFactory().create();
        View view = super.createContentView(inflater, container, savedInstanceState);
        webView = getWebViewContainer().getWebView();
        ((MailWebView) webView).initBackground(getContext(), DarkThemeUtils.isDarkTheme(getContext()));
        replyButtons = view.findViewById(R.id.reply_buttons);
        webViewOpenButton = view.findViewById(R.id.webview_open_button);
        webViewOpenButton.setOnClickListener(expandQuoteListener);
        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(deleteWebViewListener);
        editButton = view.findViewById(R.id.edit_button);
        editButton.setOnClickListener(editWebViewListener);
        // The state comes from the saved Bundle or from getDefaultState, and is applied at once so
        // view visibility matches it.
        webViewState = getWebViewState(savedInstanceState);
        webViewState.apply(this);
        return view;
    }

    @Override
    public void onMessageLoaded(int contentHeight) {
        // do nothing
    }

    /**
     * The JavaScript-reported height sizes the container around the rendered message.
     */
    @Override
    public void onMessageHeightComputed(int contentHeight) {
        getWebViewContainer().setContentHeight(contentHeight);
    }

    @Override
    public void refreshContent() {
        reloadContent();
    }

    @Override
    public void onDOMContentLoaded() {
        // do nothing
    }

    protected void setReplyButtonsVisibility(int visibility) {
        replyButtons.setVisibility(visibility);
    }

    /**
     * Delegates to the state's strategy: CLOSED, OPENED and EMPTY_CONTENT use
     * getContentHtmlBodyFactory, DELETED uses the fixed delete factory, and EDIT uses
     * getEditHtmlBodyFactory.
     */
    @Override
    public HtmlBodyFactory getHtmlBodyFactory() {
        return webViewState.mHtmlBodyForState.getHtmlBody(this, super.getHtmlBodyFactory());
    }

    /**
     * Attachment metadata comes from the header factory of the state-selected body factory. The
     * last argument is true here, while formatBody passes false when preparing the HTML shown in
     * the WebView.
     */
    @Override
    public String buildHtmlBody(HtmlBodyFactory.BodyPlain bodyPlain) {
        Context appContext = getContext().getApplicationContext();
        HtmlBodyFactory htmlBody = getHtmlBodyFactory();
        HtmlBodyFactory.AttachMetadata aMetadata =
                HtmlBodyFactory.AttachMetadata.fromAttachInfo(
                        htmlBody.getHeaderFactory().createAttachInfo(appContext, getMessageContent()));
        return htmlBody.getBodyHtml(appContext, bodyPlain, getLogin(), getLocale(), getMessageContent(), aMetadata, true);
    }

    @Override
    public void onQuotesStateChanged(boolean isExpanded) {
        // Makes the WebView re-measure after quotes are expanded or collapsed.
        webView.requestLayout();
        MailAppDependencies.analytics(webView.getContext()).messageViewSquashButtonClicked(isExpanded);
    }

    @Override
    public void fillSendParams(SendMessagePersistParamsImpl params) {
        // The inline-attachment flag set by the superclass is overridden by the state-aware rule.
        // The transaction category is added only when header info is present.
        super.fillSendParams(params);
        applyInlineAttachFlag(params);
        MsgContentToPersistParamsMapper.INSTANCE.fillLinkedMessageInfo(getMessageContent(), params);
        params.setLinkedAttachMetadata(getAttachMetadataString());
        if (getHeaderInfo() != null) {
            params.setTransactionCategory(getHeaderInfo().getMailCategory());
        }
    }

    @Override
    protected int getLayoutResId() {
        return newMailConfiguration.getLayoutId();
    }

    @Override
    public void onProgressDismissed() {
        // Re-applies the current state's visibility before the superclass handles the dismissal.
        webViewState.apply(this);
        super.onProgressDismissed();
    }

    @Override
    public void showRetry() {
        // Only assigns the state; its visibility takes effect at the next apply, such as in
        // onProgressDismissed. onContentLoaded turns it back to CLOSED.
        webViewState = WebViewState.EMPTY_CONTENT;
        super.showRetry();
    }

    protected void formatBody(HtmlBodyFactory htmlBodyFactory,
                              HtmlBodyFactory.BodyPlain bodyPlain,
                              HtmlBodyFactory.AttachMetadata attachMetadata,
                              MessageContentEntity messageContent) {
        // The raw body HTML is built on the calling thread. The task then formats it in
        // doInBackground and hands the result to onHtmlFormatted.
        new FormatHtmlBodyTask(this).execute(htmlBodyFactory.getBodyHtml(
                getContext(), bodyPlain, getLogin(), getLocale(), messageContent, attachMetadata, false));
    }

    protected String getAttachMetadataString() {
        return getContentHtmlBodyFactory().getAttachMetadata(getContext(), getMessageContent());
    }

    protected View getDeleteButton() {
        return deleteButton;
    }

    protected HtmlBodyFactory getEditHtmlBodyFactory() {
        return createEditHtmlBodyFactory();
    }

    protected View getEditButton() {
        return editButton;
    }

    protected WebViewState getDefaultState() {
        return WebViewState.CLOSED;
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts; a cancelled dialog leaves the state and views unchanged. Both
        // branches assign the state directly and hide the WebView and reply buttons through
        // setWebViewVisibility.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DELETE_WEB_VIEW:
                    webViewState = WebViewState.DELETED;
                    setWebViewVisibility(View.GONE);
                    // Returns the container's scroll position to the origin after the quote is
                    // hidden.
                    getWebViewContainer().scrollTo(0, 0);
                    clearAttachments();
                    break;
                case EDIT_WEB_VIEW:
                    // The state is set before fillEditedBody runs, so getHtmlBodyFactory already
                    // resolves to the edit factory by the time the subclass fills the body.
                    webViewState = WebViewState.EDIT;
                    setWebViewVisibility(View.GONE);
                    clearAttachments();
                    fillEditedBody();
                    break;
            }
        }
    }

    /**
     * Passed to setupWebView so the WebView client can serve the message's inline attachments.
     */
    protected MailWebViewClient.InlineAttachProvider createInlineAttachProvider() {
        return new MessageContentInlineAttachProvider(messageContent);
    }

    protected MessageContentEntity getMessageContentEntity() {
        return messageContent;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Stored under the same key that getWebViewState reads. The enum is Serializable, so it can be
     * put into the Bundle as is.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("webview_state_argument", webViewState);
        super.onSaveInstanceState(outState);
    }

    public HtmlBodyFactory getContentHtmlBodyFactory() {
        return createHtmlBodyFactory();
    }

    @NonNull
    protected abstract HtmlBodyFactory createHtmlBodyFactory();

    @Override
    protected void loadFromContent() {
        super.loadFromContent();
        body = "";
        HtmlBodyFactory htmlBodyFactory = getContentHtmlBodyFactory();
        FullAttachInfo attachInfo =
                htmlBodyFactory.getHeaderFactory().createAttachInfo(getContext(), messageContent);
        HtmlBodyFactory.BodyPlain bodyPlain = HtmlBodyFactory.BodyPlain.of("");
        HtmlBodyFactory.AttachMetadata metadata = HtmlBodyFactory.AttachMetadata.fromAttachInfo(attachInfo);
        formatBody(htmlBodyFactory, bodyPlain, metadata, getMessageContentEntity());
        resolveAttachmentEditor().setInlineAttachments(getAttachEntries(Attach.Disposition.INLINE));
    }

    WebViewState getState() {
        return webViewState;
    }

    protected boolean hasInlineAttaches() {
        return messageContent.hasInlineAttaches();
    }

    /**
     * Falls back to getDefaultState, which is CLOSED unless overridden, when there is no Bundle or
     * the key holds nothing.
     */
    WebViewState getWebViewState(final Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getSerializable("webview_state_argument") != null
                ? (WebViewState) savedInstanceState.getSerializable("webview_state_argument")
                : getDefaultState();
    }

    void setState(WebViewState state) {
        webViewState = state;
    }

    /**
     * Carries the formatted HTML and a palette of the dark-theme flag and the bg and link colors,
     * all taken when the event is created. access asks DataManager to append scripts. The call
     * handler forwards the result to loadBodyWithScripts on the fragment given to it.
     */
    private static class AppendScriptToMessageEvent
            extends FragmentAccessEvent<FilledWithWebViewMailFragment, DataManager.AppendScriptsToMailBodyListener> {

        private static final long serialVersionUID = 19838128101005591L;

        private final String mHtml;

        private final MailPalette mMailPalette;

        private AppendScriptToMessageEvent(@NonNull FilledWithWebViewMailFragment fragment, @NonNull String html) {
            super(fragment);
            mHtml = html;
            mMailPalette = new MailPalette(
                    DarkThemeUtils.isDarkTheme(fragment.getContext()),
                    ContextCompat.getColor(fragment.getContext(), R.color.bg),
                    ContextCompat.getColor(fragment.getContext(), R.color.link));
        }

        @Override
        public void access(AccessCallBackHolder requestAccessCallBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().appendScriptsToMailBody(mMailPalette, mHtml, this);
        }

        @Override
        @NonNull
        protected DataManager.AppendScriptsToMailBodyListener getCallHandler(@NonNull final FilledWithWebViewMailFragment fragment) {
            return new DataManager.AppendScriptsToMailBodyListener() {
                @Override
                public void onScriptsAppended(String html) {
                    fragment.loadBodyWithScripts(html);
                }
            };
        }
    }

    /**
     * Registers itself with the fragment's access processor in onPreExecute. On detach it cancels
     * with mayInterruptIfRunning false, so a running format finishes but onComplete is not
     * expected afterwards. The context is transient and is not serialized with the task.
     */
    private static class FormatHtmlBodyTask
            extends AsyncTaskDetachable<String, Void, HtmlFormatter.FormatResult, FilledWithWebViewMailFragment> {
        private static final long serialVersionUID = -6707855512385053854L;
        private final transient Context context;
        private final HtmlFormatter.FormatterParams mFormatterParams;

        public FormatHtmlBodyTask(FilledWithWebViewMailFragment fragment) {
            super(fragment);
            context = fragment.getContext();
            mFormatterParams = new HtmlFormatter.FormatterParams(context);
        }

        @Override
        protected HtmlFormatter.FormatResult doInBackground(String... params) {
            // Formats only params[0], the single HTML string passed in by formatBody.
            return new HtmlFormatter(context, mFormatterParams).format(params[0]);
        }

        @Override
        protected void onComplete(@NonNull FilledWithWebViewMailFragment filledWithWebViewMailFragment, HtmlFormatter.FormatResult result) {
            filledWithWebViewMailFragment.onHtmlFormatted(result);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            cancel(false);
        }

        @Override
        protected void onPreExecute() {
            getFragment().getAccessProcessor().addDetachable(this, new SingleDetach.True());
        }
    }

    /**
     * Serializable visibility strategy held by each WebViewState constant.
     */
    private interface SwitchToStateAction extends Serializable {
        void switchToState(FilledWithWebViewMailFragment fragment);
    }

    private static class SwitchToOpenStateAction implements SwitchToStateAction {
        private static final long serialVersionUID = 5458644702514818091L;

        @Override
        public void switchToState(FilledWithWebViewMailFragment fragment) {
            fragment.webViewOpenButton.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.VISIBLE);
            fragment.setReplyButtonsVisibility(View.VISIBLE);
        }
    }

    private static class SwitchToClosedStateAction implements SwitchToStateAction {
        private static final long serialVersionUID = 4238063076994050984L;

        @Override
        public void switchToState(FilledWithWebViewMailFragment fragment) {
            fragment.webViewOpenButton.setVisibility(View.VISIBLE);
            fragment.webView.setVisibility(View.GONE);
            fragment.replyButtons.setVisibility(View.GONE);
        }
    }

    private static class SwitchToDeletedWebViewState implements SwitchToStateAction {
        private static final long serialVersionUID = 5985824331450371742L;

        @Override
        public void switchToState(FilledWithWebViewMailFragment fragment) {
            fragment.webViewOpenButton.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.GONE);
            fragment.replyButtons.setVisibility(View.GONE);
        }
    }

    private static class SwitchToEmptyMessageContentState implements SwitchToStateAction {
        private static final long serialVersionUID = -3898896795104315197L;

        @Override
        public void switchToState(FilledWithWebViewMailFragment fragment) {
            fragment.webViewOpenButton.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.VISIBLE);
            fragment.replyButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Serializable strategy that picks the body factory for a state.
     */
    private interface HtmlBodyForState extends Serializable {
        HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment fragment, HtmlBodyFactory expected);
    }

    private static class HtmlBodyForExistingWebView implements HtmlBodyForState {
        private static final long serialVersionUID = 869415015949140898L;

        @Override
        public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment fragment, HtmlBodyFactory expected) {
            return fragment.getContentHtmlBodyFactory();
        }
    }

    private static class HtmlBodyForDeletedWebView implements HtmlBodyForState {
        private static final long serialVersionUID = 3714199856963783992L;

        @Override
        public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment fragment, HtmlBodyFactory expected) {
            return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE;
        }
    }

    private static class HtmlBodyEditWebView implements HtmlBodyForState {
        private static final long serialVersionUID = -5992991940955848099L;

        @Override
        public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment fragment, HtmlBodyFactory expected) {
            return fragment.getEditHtmlBodyFactory();
        }
    }

    /**
     * Visibility per state: CLOSED shows only the open button. OPENED shows the WebView and reply
     * buttons. DELETED and EDIT hide all three. EMPTY_CONTENT shows only the WebView. EDIT shares
     * DELETED's visibility but uses the edit body factory.
     */
    enum WebViewState {
        CLOSED(new SwitchToClosedStateAction(), new HtmlBodyForExistingWebView()),
        OPENED(new SwitchToOpenStateAction(), new HtmlBodyForExistingWebView()),
        DELETED(new SwitchToDeletedWebViewState(), new HtmlBodyForDeletedWebView()),
        EDIT(new SwitchToDeletedWebViewState(), new HtmlBodyEditWebView()),
        EMPTY_CONTENT(new SwitchToEmptyMessageContentState(), new HtmlBodyForExistingWebView());

        private final SwitchToStateAction mSwitchToStateAction;
        private final HtmlBodyForState mHtmlBodyForState;

        WebViewState(SwitchToStateAction action, HtmlBodyForState htmlBodyForState) {
            mSwitchToStateAction = action;
            mHtmlBodyForState = htmlBodyForState;
        }

        /**
         * Changes only view visibility; the fragment's stored state is set separately by the
         * caller.
         */
        void apply(FilledWithWebViewMailFragment fragment) {
            mSwitchToStateAction.switchToState(fragment);
        }
    }
}
