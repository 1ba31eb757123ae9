/*
 * Dagger members injector for ValidatePinFragmentBase that fills its repository, errorReporter and
 * validationService fields from three providers. injectMembers takes one value from each provider
 * in that order and hands each one to a static helper that assigns the field directly. For that
 * reason the fields must stay non-private and keep the names written in the InjectedFieldSignature
 * strings.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.uikit.reporter.ErrorReporter;

@DaggerGenerated
@QualifierMetadata
public final class ValidatePinFragmentBase_MembersInjector implements MembersInjector<ValidatePinFragmentBase> {
  private final Provider<PinDataRepository> repositoryProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  private final Provider<PinValidationService> validationServiceProvider;

  public ValidatePinFragmentBase_MembersInjector(Provider<PinDataRepository> repositoryProvider,
      Provider<ErrorReporter> errorReporterProvider,
      Provider<PinValidationService> validationServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.validationServiceProvider = validationServiceProvider;
  }

  @Override
  public void injectMembers(ValidatePinFragmentBase instance) {
    // This order fixes when each provider's get() runs; none of the three writes depends on
    // another.
    injectRepository(instance, repositoryProvider.get());
    injectErrorReporter(instance, errorReporterProvider.get());
    injectValidationService(instance, validationServiceProvider.get());
  }

  /**
   * The annotation names the target field in full, and that name must match the field this helper
   * assigns.
   */
  @InjectedFieldSignature("ru.pelraro.pin.ValidatePinFragmentBase.repository")
  public static void injectRepository(ValidatePinFragmentBase instance, PinDataRepository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("ru.pelraro.pin.ValidatePinFragmentBase.errorReporter")
  public static void injectErrorReporter(ValidatePinFragmentBase instance,
      ErrorReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }

  @InjectedFieldSignature("ru.pelraro.pin.ValidatePinFragmentBase.validationService")
  public static void injectValidationService(ValidatePinFragmentBase instance,
      PinValidationService validationService) {
    instance.validationService = validationService;
  }
}
