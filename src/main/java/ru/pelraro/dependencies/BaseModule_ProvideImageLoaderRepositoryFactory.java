/*
 * Supplies an ImageLoaderRepository. Each get() passes a Context from the stored provider to
 * BaseModule.INSTANCE.provideImageLoaderRepository, and a null result is refused.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.imageloader.ImageLoaderRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideImageLoaderRepositoryFactory implements Factory<ImageLoaderRepository> {
  /**
   * Set once by the constructor; get() is its only reader.
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideImageLoaderRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideImageLoaderRepositoryFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideImageLoaderRepositoryFactory(contextProvider);
  }

  @Override
  public ImageLoaderRepository get() {
    // Nothing is cached, so each call repeats the Context lookup and the module call.
    return provideImageLoaderRepository(contextProvider.get());
  }

  public static ImageLoaderRepository provideImageLoaderRepository(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if BaseModule returns null; otherwise
    // the repository is returned as is.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideImageLoaderRepository(context));
  }
}
