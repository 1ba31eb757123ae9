/*
 * Supplies NotificationBarManagerImpl instances to Dagger from four providers, one for each
 * constructor argument. get() asks each provider for a value and passes the results to
 * newInstance, which builds a new manager on every call, since the factory itself caches nothing.
 * create is the static entry point for building the factory. newInstance can reach the
 * package-private constructor because it is in the same package.
 */
package ru.pelraro.verify.core.ui.notifications;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelraro.verify.core.api.ApiManager;
import ru.pelraro.verify.core.utils.components.MessageBus;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationBarManagerImpl_Factory implements Factory<NotificationBarManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<MessageBus> messageBusProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<NotificationChannelSettings> channelSettingsProvider;

  public NotificationBarManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<MessageBus> messageBusProvider, Provider<ApiManager> apiManagerProvider,
      Provider<NotificationChannelSettings> channelSettingsProvider) {
    this.contextProvider = contextProvider;
    this.messageBusProvider = messageBusProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.channelSettingsProvider = channelSettingsProvider;
  }

  @Override
  public NotificationBarManagerImpl get() {
    // The providers are read in constructor parameter order: context, message bus, API manager,
    // channel settings.
    return newInstance(contextProvider.get(), messageBusProvider.get(), apiManagerProvider.get(), channelSettingsProvider.get());
  }

  public static NotificationBarManagerImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<MessageBus> messageBusProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<NotificationChannelSettings> channelSettingsProvider) {
    return new NotificationBarManagerImpl_Factory(contextProvider, messageBusProvider, apiManagerProvider, channelSettingsProvider);
  }

  public static NotificationBarManagerImpl newInstance(Context context, MessageBus messageBus,
      ApiManager apiManager, NotificationChannelSettings channelSettings) {
    return new NotificationBarManagerImpl(context, messageBus, apiManager, channelSettings);
  }
}
