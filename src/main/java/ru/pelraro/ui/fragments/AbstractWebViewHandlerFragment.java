/*
 * Base fragment for screens whose content holds a WebView: it builds the content view through a
 * guarded request, owns the single MailWebViewClient installed on that WebView, and leaves the
 * screen when the view cannot be built. Subclasses supply createContentView; onCreateView runs it
 * through WebViewUtil's request initiator and, on an error, records an assertion, shows an error
 * message and by default finishes the activity after a deep-link navigation. viewCreated is set
 * only when createContentView returns, so onResume can finish a screen that never got a view. The
 * web view client is replaced on each attach and released on detach.
 */
package ru.pelraro.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.safeutils.Handler;

@LogConfig(logLevel = Level.D, logTag = "AbstractWebViewHandlerFragment")
public abstract class AbstractWebViewHandlerFragment extends AbstractUndoHandlerFragment {
    private static final Log LOG = Log.getLog(AbstractWebViewHandlerFragment.class);
    @Inject
    DeeplinkInteractor deeplinkInteractor;
    private MailWebViewClient<? extends AbstractAccessFragmentCore> webViewClient;
    private boolean viewCreated = false;

    /**
     * Clearing the field after release makes a second call do nothing, so onDetach can call it
     * after an earlier attach released the client.
     */
    private void releaseWebViewClient() {
        if (this.webViewClient != null) {
            this.webViewClient.release();
            this.webViewClient = null;
        }
    }

    protected void attachWebViewClient(WebView webView, MessageContentEntity messageContentEntity, MailWebViewClient.InlineAttachProvider inlineAttachProvider, @Nullable MailWebViewClient.AMPCallback aMPCallback) {
        // Releases the old client first, so only the new client is kept and the old one is not
        // dropped without release.
        releaseWebViewClient();
        this.webViewClient = WebViewClientFactory.from(getContext()).get(this, messageContentEntity, inlineAttachProvider, aMPCallback);
        webView.setWebViewClient(this.webViewClient);
    }

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    /**
     * Issues the default deep-link navigation, then finishes the host activity; requireActivity
     * throws if the fragment is not attached.
     */
    protected void finishWithDeeplink() {
        getDeeplinkInteractor().navigate(InternalDeeplinkNavigation.DEFAULT);
        requireActivity().finish();
    }

    protected DeeplinkInteractor getDeeplinkInteractor() {
        return this.deeplinkInteractor;
    }

    protected void reportInflateFailure() {
        AbstractErrorReporter.from(getContext()).createBuilder().setTextResource(R.string.webview_inflate_failed).show();
    }

    /**
     * Default reaction to a failed view build; a subclass can override it to stay on screen
     * instead of finishing.
     */
    protected void handleViewCreateFailure() {
        finishWithDeeplink();
    }

    protected void showFormNotSupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The OK listener is empty; the message is formatted with a separate app-name string
        // resource as its argument.
        builder.setTitle(R.string.app_name).setMessage(getContext().getString(R.string.submit_form_not_supported, getContext().getString(R.string.submit_form_not_supported_title_app_name))).setCancelable(true).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    @Keep
    public MailWebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return (View) WebViewUtil.createRequestInitiator(getActivity()).withAction(new Callable<View>() {
            @Override
            public View call() throws Exception {
                View createContentView = AbstractWebViewHandlerFragment.this.createContentView(layoutInflater, viewGroup, bundle);
                // Set only after createContentView returns normally; a thrown error skips it,
                // which onResume relies on.
                AbstractWebViewHandlerFragment.this.viewCreated = true;
                return createContentView;
            }
        }).withErrorHandler(new Handler<Throwable, View>() {
            @Override
            public View call(Throwable error) {
                Assertions.createAsserterIfEnabled(AbstractWebViewHandlerFragment.this.getContext(), "FragmentCreateViewFail").fail("AbstractWebViewHandlerFragment.createView", error, Descriptions.log(AbstractWebViewHandlerFragment.this.getContext()));
                AbstractWebViewHandlerFragment.this.reportInflateFailure();
                AbstractWebViewHandlerFragment.this.handleViewCreateFailure();
                // Returning null leaves the fragment with no view; with the default handler the
                // activity has already been asked to finish.
                return null;
            }
        }).execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseWebViewClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches a fragment resumed without a view, for example after the error path with an
        // overridden failure handler; the isFinishing check avoids navigating and finishing again.
        if (!this.viewCreated && !requireActivity().isFinishing()) {
            finishWithDeeplink();
        }
    }
}
