/*
 * Dagger members injector for SetPinConfirmFragment: injectMembers takes one ErrorReporter from
 * its provider and writes it into the fragment's public errorReporter field. The static
 * injectErrorReporter does that write and can be called directly with any instance.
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
public final class SetPinConfirmFragment_MembersInjector implements MembersInjector<SetPinConfirmFragment> {
  private final Provider<ErrorReporter> errorReporterProvider;

  public SetPinConfirmFragment_MembersInjector(Provider<ErrorReporter> errorReporterProvider) {
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public void injectMembers(SetPinConfirmFragment instance) {
    // A new get() runs on every injection; whether the same reporter comes back depends on how the
    // binding is scoped.
    injectErrorReporter(instance, errorReporterProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.pin.SetPinConfirmFragment.errorReporter")
  public static void injectErrorReporter(SetPinConfirmFragment instance, ErrorReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }
}
