/*
 * Hands Dagger WebModule's MessageContainer; get() calls the module on each use and rejects a null
 * result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.ui.webview.MessageContainer;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class WebModule_ProvideMessageContainerFactory implements Factory<MessageContainer> {
  @Override
  public MessageContainer get() {
    return provideMessageContainer();
  }

  public static WebModule_ProvideMessageContainerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageContainer provideMessageContainer() {
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideMessageContainer());
  }

  /**
   * The JVM initialises this holder once, on the first create(), so all callers share that factory
   * object.
   */
  private static final class InstanceHolder {
    private static final WebModule_ProvideMessageContainerFactory INSTANCE = new WebModule_ProvideMessageContainerFactory();
  }
}
