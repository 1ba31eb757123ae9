/*
 * Dagger members injector that fills the two @Inject fields of AbstractAccessFragmentCore from
 * their providers. injectMembers takes one value from each provider per call and hands it to a
 * static setter that writes the field directly, which works because the fields are package-private
 * and this class is in the same package.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@DaggerGenerated
@QualifierMetadata
public final class AbstractAccessFragmentCore_MembersInjector implements MembersInjector<AbstractAccessFragmentCore> {
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  private final Provider<GoToActionInMailsListHandler> goToActionHandlerProvider;

  public AbstractAccessFragmentCore_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider,
      Provider<GoToActionInMailsListHandler> goToActionHandlerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.goToActionHandlerProvider = goToActionHandlerProvider;
  }

  @Override
  public void injectMembers(AbstractAccessFragmentCore instance) {
    // Each injection calls get on both providers; whether that yields a new object or a shared one
    // depends on how the binding is scoped.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectGoToActionHandler(instance, goToActionHandlerProvider.get());
  }

  /**
   * The signature annotation names the field this setter writes; the setter can also be called
   * alone to set just that field.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore.authOperationExecutor")
  public static void injectAuthOperationExecutor(AbstractAccessFragmentCore instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore.goToActionHandler")
  public static void injectGoToActionHandler(AbstractAccessFragmentCore instance,
      GoToActionInMailsListHandler goToActionHandler) {
    instance.goToActionHandler = goToActionHandler;
  }
}
