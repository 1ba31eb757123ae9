/*
 * Fills DeleteAccountFragment's three injected fields. It keeps one provider per field and, in
 * injectMembers, takes a value from each provider and assigns it directly to the fragment. It can
 * only be built through create, which stores the providers without resolving them, so nothing is
 * fetched until injection happens.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.uikit.reporter.ErrorReporter;

@QualifierMetadata
@DaggerGenerated
public final class DeleteAccountFragment_MembersInjector implements MembersInjector<DeleteAccountFragment> {
  @Override
  public void injectMembers(DeleteAccountFragment instance) {
    // Fields are set in a fixed order; if a provider throws, the fields after it stay unset.
    injectMAnalytics(instance, analyticsProvider.get());
    injectMErrorReporter(instance, errorReporterProvider.get());
    injectMImageLoaderRepository(instance, imageLoaderRepositoryProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to build an injector.
   */
  public static MembersInjector<DeleteAccountFragment> create(
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<ImageLoaderRepository> imageLoaderRepositoryProvider) {
    return new DeleteAccountFragment_MembersInjector(analyticsProvider, errorReporterProvider, imageLoaderRepositoryProvider);
  }

  /**
   * These setters write the fragment's package-private fields directly; making those fields
   * private would break them.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment.mAnalytics")
  public static void injectMAnalytics(DeleteAccountFragment instance, MailAppAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment.mErrorReporter")
  public static void injectMErrorReporter(DeleteAccountFragment instance, ErrorReporter mErrorReporter) {
    instance.mErrorReporter = mErrorReporter;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment.mImageLoaderRepository")
  public static void injectMImageLoaderRepository(DeleteAccountFragment instance,
      ImageLoaderRepository mImageLoaderRepository) {
    instance.mImageLoaderRepository = mImageLoaderRepository;
  }

  /**
   * Fixed at construction and asked again on each injectMembers call, so each injection takes
   * whatever value the provider returns at that moment.
   */
  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  private final Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;

  private DeleteAccountFragment_MembersInjector(Provider<MailAppAnalytics> analyticsProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<ImageLoaderRepository> imageLoaderRepositoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.imageLoaderRepositoryProvider = imageLoaderRepositoryProvider;
  }
}
