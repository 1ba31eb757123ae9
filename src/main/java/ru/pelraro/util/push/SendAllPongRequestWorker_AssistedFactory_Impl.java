/*
 * Adapts the assisted-factory interface onto SendAllPongRequestWorker_Factory. create passes the
 * run-time Context and WorkerParameters to the delegate's get, which supplies the injected
 * dependencies. The static create wraps one instance in an InstanceFactory, so the dependency
 * graph returns that same object from every Provider.get.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SendAllPongRequestWorker_AssistedFactory_Impl implements SendAllPongRequestWorker_AssistedFactory {
  private final SendAllPongRequestWorker_Factory delegateFactory;

  SendAllPongRequestWorker_AssistedFactory_Impl(SendAllPongRequestWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendAllPongRequestWorker create(Context context, WorkerParameters workerParameters) {
    return delegateFactory.get(context, workerParameters);
  }

  public static Provider<SendAllPongRequestWorker_AssistedFactory> create(
      SendAllPongRequestWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendAllPongRequestWorker_AssistedFactory_Impl(delegateFactory));
  }
}
