/*
 * Supplies fragments with a factory for the web view client that renders a mail body. from() hands
 * out the implementation, and get() builds a client for one fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

/**
 * Makes the web view client that renders a mail body for a fragment.
 */
public abstract class WebViewClientFactory<T extends AbstractAccessFragmentCore> {

    /**
     * Each call returns a new WebViewClientFactoryImpl, with T inferred from the caller's target
     * type.
     */
    public static <T extends AbstractAccessFragmentCore> WebViewClientFactory<T> from(Context context) {
        return new WebViewClientFactoryImpl<>();
    }

    public abstract MailWebViewClient<T> get(T messageFragment, MessageContentEntity entity,
                                             MailWebViewClient.InlineAttachProvider inlineProvider,
                                             @Nullable MailWebViewClient.AMPCallback ampCallback);
}
