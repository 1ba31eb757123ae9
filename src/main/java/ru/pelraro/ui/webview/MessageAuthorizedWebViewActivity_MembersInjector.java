/*
 * Dagger members injector that fills the messageContainer field of
 * MessageAuthorizedWebViewActivity. injectMembers asks the provider for a value and hands it to
 * the static setter, which writes the field directly.
 */
package ru.pelraro.ui.webview;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MessageAuthorizedWebViewActivity_MembersInjector implements MembersInjector<MessageAuthorizedWebViewActivity> {
  @Override
  public void injectMembers(MessageAuthorizedWebViewActivity instance) {
    // Provider.get runs on every injection, so whether activities share one container depends on
    // how the binding is scoped.
    injectMessageContainer(instance, instanceProvider.get());
  }

  private final Provider<MessageContainer> instanceProvider;

  public MessageAuthorizedWebViewActivity_MembersInjector(
      Provider<MessageContainer> instanceProvider) {
    this.instanceProvider = instanceProvider;
  }

  @InjectedFieldSignature("ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity.messageContainer")
  public static void injectMessageContainer(MessageAuthorizedWebViewActivity instance,
      MessageContainer messageContainer) {
    instance.messageContainer = messageContainer;
  }
}
