/*
 * Builds RemoteExecutionWorker instances for assisted injection by forwarding the context and
 * worker parameters known at run time to RemoteExecutionWorker_Factory, which adds the injected
 * dependencies.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class RemoteExecutionWorker_AssistedFactory_Impl implements RemoteExecutionWorker_AssistedFactory {
  private final RemoteExecutionWorker_Factory delegateFactory;

  RemoteExecutionWorker_AssistedFactory_Impl(RemoteExecutionWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RemoteExecutionWorker create(Context context, WorkerParameters workerParameters) {
    return delegateFactory.get(context, workerParameters);
  }

  public static Provider<RemoteExecutionWorker_AssistedFactory> create(
      RemoteExecutionWorker_Factory delegateFactory) {
    // InstanceFactory hands out this one instance on every provider get, so all callers share the
    // same factory.
    return InstanceFactory.create(new RemoteExecutionWorker_AssistedFactory_Impl(delegateFactory));
  }
}
