/*
 * Sets the two injected fields of a PinBaseActivity from providers. Each injectMembers call asks
 * each provider for a value at that moment and writes it straight into the public field, navigator
 * first and then backgroundSetter.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.background.BackgroundSetter;

@DaggerGenerated
@QualifierMetadata
public final class PinBaseActivity_MembersInjector implements MembersInjector<PinBaseActivity> {
  private final Provider<PinNavigator> navigatorProvider;

  private final Provider<BackgroundSetter> backgroundSetterProvider;

  public PinBaseActivity_MembersInjector(Provider<PinNavigator> navigatorProvider,
      Provider<BackgroundSetter> backgroundSetterProvider) {
    this.navigatorProvider = navigatorProvider;
    this.backgroundSetterProvider = backgroundSetterProvider;
  }

  @Override
  public void injectMembers(PinBaseActivity instance) {
    // A second call takes new values from the providers, so the fields may be replaced by other
    // instances, depending on how each binding is scoped.
    injectNavigator(instance, navigatorProvider.get());
    injectBackgroundSetter(instance, backgroundSetterProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinBaseActivity.navigator")
  public static void injectNavigator(PinBaseActivity instance, PinNavigator navigator) {
    instance.navigator = navigator;
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinBaseActivity.backgroundSetter")
  public static void injectBackgroundSetter(PinBaseActivity instance,
      BackgroundSetter backgroundSetter) {
    instance.backgroundSetter = backgroundSetter;
  }
}
