/*
 * Produces a FileManagerAnalytic from a MailAnalytics. Unlike the singleton-backed factories,
 * get() calls provideFileManagerAnalytic on a stored FileManagerModule instance, passing it a
 * MailAnalytics taken from the provider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.filemanager.FileManagerAnalytic;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FileManagerModule_ProvideFileManagerAnalyticFactory implements Factory<FileManagerAnalytic> {
  /**
   * The module object whose provideFileManagerAnalytic is called; the constructor shown does not
   * set it.
   */
  private FileManagerModule fileManagerModule;

  /**
   * Source of the MailAnalytics argument; it is stored once in the constructor.
   */
  private Provider<MailAnalytics> mailAnalyticsProvider;

  public FileManagerModule_ProvideFileManagerAnalyticFactory(Provider<MailAnalytics> mailAnalyticsProvider) {
    this.mailAnalyticsProvider = mailAnalyticsProvider;
  }

  public static FileManagerModule_ProvideFileManagerAnalyticFactory create(Provider<MailAnalytics> mailAnalyticsProvider) {
    return new FileManagerModule_ProvideFileManagerAnalyticFactory(mailAnalyticsProvider);
  }

  @Override
  public FileManagerAnalytic get() {
    // Reads the module field and fetches a MailAnalytics on every call; nothing is cached.
    return provideFileManagerAnalytic(fileManagerModule, mailAnalyticsProvider.get());
  }

  public static FileManagerAnalytic provideFileManagerAnalytic(FileManagerModule instance,
      MailAnalytics mailAnalytics) {
    // The result depends on the FileManagerModule instance passed in; a null from its method is
    // turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFileManagerAnalytic(mailAnalytics));
  }
}
