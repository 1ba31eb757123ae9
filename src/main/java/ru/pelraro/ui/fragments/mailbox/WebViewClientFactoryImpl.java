/*
 * Creates a new MailWebViewClient on every get call, handing it the message fragment, the content
 * entity, the inline-attachment provider and the optional AMP callback, which may be null.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

@Keep
public class WebViewClientFactoryImpl<T extends AbstractAccessFragmentCore> extends WebViewClientFactory<T> {

	@Override
	public MailWebViewClient<T> get(T messageFragment, MessageContentEntity entity, MailWebViewClient.InlineAttachProvider inlineProvider, @Nullable MailWebViewClient.AMPCallback ampCallback) {
		return new MailWebViewClient<>(messageFragment, entity, inlineProvider, ampCallback);
	}

}
