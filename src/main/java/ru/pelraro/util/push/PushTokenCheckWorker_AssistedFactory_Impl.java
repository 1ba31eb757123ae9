/*
 * Adapts the assisted-factory interface onto PushTokenCheckWorker_Factory. create forwards the
 * Context and WorkerParameters known only at run time to the delegate's get, which adds the
 * injected dependencies. The static create wraps a single instance in an InstanceFactory, so every
 * Provider.get hands back that same factory object.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PushTokenCheckWorker_AssistedFactory_Impl implements PushTokenCheckWorker_AssistedFactory {
  private final PushTokenCheckWorker_Factory delegateFactory;

  PushTokenCheckWorker_AssistedFactory_Impl(PushTokenCheckWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushTokenCheckWorker create(Context context, WorkerParameters workerParameters) {
    return delegateFactory.get(context, workerParameters);
  }

  public static Provider<PushTokenCheckWorker_AssistedFactory> create(
      PushTokenCheckWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PushTokenCheckWorker_AssistedFactory_Impl(delegateFactory));
  }
}
