/*
 * Dagger members injector for PaymentActivity that writes two fields, the cookie kit factory and
 * the message container, each taken from its own provider when injectMembers runs.
 */
package ru.pelraro.ui.webview;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@QualifierMetadata
@DaggerGenerated
public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  private final Provider<MessageContainer> messageContainerProvider;

  /**
   * Providers are stored instead of values, so nothing is obtained until injection actually
   * happens.
   */
  public PaymentActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider,
      Provider<MessageContainer> messageContainerProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    this.messageContainerProvider = messageContainerProvider;
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // The cookie factory is set first, then the message container. Each static setter can also be
    // called alone to set a single field.
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    injectMessageContainer(instance, messageContainerProvider.get());
  }

  /**
   * Static and public so the field can be assigned without going through a provider.
   */
  @InjectedFieldSignature("ru.pelraro.ui.webview.PaymentActivity.cookieKitFactory")
  public static void injectCookieKitFactory(PaymentActivity instance,
      CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }

  @InjectedFieldSignature("ru.pelraro.ui.webview.PaymentActivity.messageContainer")
  public static void injectMessageContainer(PaymentActivity instance,
      MessageContainer messageContainer) {
    instance.messageContainer = messageContainer;
  }
}
