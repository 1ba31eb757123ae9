/*
 * Adapts the assisted-injection interface for UpdatePaymentMetaWorker to the generated
 * UpdatePaymentMetaWorker_Factory. The instance create passes the context and WorkerParameters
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
public final class UpdatePaymentMetaWorker_AssistedFactory_Impl implements UpdatePaymentMetaWorker_AssistedFactory {
  private final UpdatePaymentMetaWorker_Factory delegateFactory;

  UpdatePaymentMetaWorker_AssistedFactory_Impl(UpdatePaymentMetaWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UpdatePaymentMetaWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<UpdatePaymentMetaWorker_AssistedFactory> create(
      UpdatePaymentMetaWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UpdatePaymentMetaWorker_AssistedFactory_Impl(delegateFactory));
  }
}
