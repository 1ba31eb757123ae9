/*
 * Adapts the assisted-injection interface for UpdateOrderStatusWorker to the generated
 * UpdateOrderStatusWorker_Factory. The instance create passes the context and WorkerParameters
 * straight to the delegate's get. The static create wraps one adapter in an InstanceFactory, so
 * the provider hands out that same adapter every time.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class UpdateOrderStatusWorker_AssistedFactory_Impl implements UpdateOrderStatusWorker_AssistedFactory {
  private final UpdateOrderStatusWorker_Factory delegateFactory;

  UpdateOrderStatusWorker_AssistedFactory_Impl(UpdateOrderStatusWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UpdateOrderStatusWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<UpdateOrderStatusWorker_AssistedFactory> create(
      UpdateOrderStatusWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UpdateOrderStatusWorker_AssistedFactory_Impl(delegateFactory));
  }
}
