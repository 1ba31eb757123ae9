package ru.pelraro.ui.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.logic.universallink.UniversalLinkManager;

/**
 * A page of the service about a mail: as AuthorizedWebViewActivity, with the id of the mail (the
 * "extra_message_id" extra, else the mail of the page it was opened from) in the page url.
 */
@AndroidEntryPoint
public class MessageAuthorizedWebViewActivity extends Hilt_MessageAuthorizedWebViewActivity {

    @Inject
    MessageContainer messageContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        inject();
        // Taken before super.onCreate, which creates the presenter and loads the page.
        messageContainer.takeFrom(getIntent().getStringExtra("extra_message_id"));
        super.onCreate(bundle);
    }

    @NonNull
    @Override
    protected AuthorizedWebViewPresenter createPresenter(@NonNull Context context, @NonNull WebViewInteractor interactor, String login) {
        return new MessagePagePresenter(context, interactor, this, login, getInitialUrl(), getUniversalLinkManager(),
                messageContainer);
    }

    /**
     * Presenter of a page about a mail: the id of the mail goes with each load of the page.
     */
    static class MessagePagePresenter extends AuthorizedWebViewPresenterImpl {

        private final MessageContainer messageContainer;

        MessagePagePresenter(Context context, WebViewInteractor interactor, AuthorizedWebViewPresenter.View view,
                             String login, String url, UniversalLinkManager universalLinkManager,
                             MessageContainer messageContainer) {
            super(context, interactor, view, login, url, universalLinkManager);
            this.messageContainer = messageContainer;
        }

        @Override
        protected Uri addMessageIdToUri(Uri uri) {
            String messageId = messageContainer.getMessageId();
            if (TextUtils.isEmpty(messageId)) {
                return super.addMessageIdToUri(uri);
            }
            return super.addMessageIdToUri(uri.buildUpon().appendQueryParameter("messageid", messageId).build());
        }
    }
}
