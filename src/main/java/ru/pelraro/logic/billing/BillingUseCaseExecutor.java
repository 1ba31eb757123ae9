/*
 * Runs billing use cases only once the BillingClient is connected, and queues them while a
 * connection is being set up. execute asks checkReadyOrEnqueue, which under lock either reports
 * readiness, so the use case runs at once on the caller's thread, or queues it and starts at most
 * one connection attempt. When setup finishes, updateStateAndDrain switches the state and empties
 * the queue under the same lock. notifyUseCases then runs or fails each drained use case outside
 * the lock. Every read and write of state and useCases is guarded by lock.
 */
package ru.pelraro.logic.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class BillingUseCaseExecutor {

    /**
     * CONNECTING marks an attempt in flight, so further requests only join the queue instead of
     * starting another connection.
     */
    private enum State {
        READY, DISCONNECTED, CONNECTING
    }

    @NonNull
    private final BillingClient billingClient;
    @NonNull
    private final List<PlayBillingUseCase> useCases = new ArrayList<>();
    @NonNull
    private final Lock lock = new ReentrantLock();
    @NonNull
    private State state = State.DISCONNECTED;

    BillingUseCaseExecutor(@NonNull BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    // true - если уже подключены к play market, false если не подключены (задача добавлена в очередь)
    private boolean checkReadyOrEnqueue(PlayBillingUseCase useCase) {
        lock.lock();
        try {
            // The client's own isReady is checked too, so a READY state left over while the client
            // is no longer connected sends the use case to the queue and triggers a reconnect.
            if (state == State.READY && billingClient.isReady()) {
                // уже готовы к работе - все задачи выполнены
                return true;
            }
            enqueueAndConnect(useCase);
            return false;
        } finally {
            lock.unlock();
        }
    }

    private void enqueueAndConnect(PlayBillingUseCase useCase) {
        useCases.add(useCase);
        // Only the first request queued while not connecting calls startConnection; e.g. three
        // calls during setup give one connection and three queued use cases.
        if (state != State.CONNECTING) {
            state = State.CONNECTING;
            startConnection();
        }
    }

    private void notifyUseCases(List<PlayBillingUseCase> useCaseList, boolean isSuccess) {
        for (PlayBillingUseCase useCase : useCaseList) {
            if (isSuccess) {
                useCase.execute();
            } else {
                useCase.notifyError();
            }
        }
    }

    @NonNull
    private List<PlayBillingUseCase> updateStateAndDrain(boolean isSuccess) {
        lock.lock();
        try {
            // Copying and then clearing under the lock hands each queued use case to exactly one
            // drain, and calls arriving after this see the new state.
            state = isSuccess ? State.READY : State.DISCONNECTED;
            List<PlayBillingUseCase> useCases = new ArrayList<>(this.useCases);
            this.useCases.clear();
            return useCases;
        } finally {
            lock.unlock();
        }
    }

    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only resets the state; the next execute call sees it and
                // reconnects, and nothing queued is touched here.
                lock.lock();
                try {
                    state = State.DISCONNECTED;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // подключение закончено и под lock-ом переключаем флаг готовности к работе

                final boolean isSuccess = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                final List<PlayBillingUseCase> useCases = updateStateAndDrain(isSuccess);

                // Runs after the lock is released, so use case work and listener callbacks never
                // execute inside the critical section; on failure each queued use case gets
                // notifyError instead.
                notifyUseCases(useCases, isSuccess);
            }
        });
    }


    public void execute(PlayBillingUseCase useCase) {
        // выполняем use case только после подключения к play market.
        // если еще не подключение - добавляем в очередь и выполняем его после подключения
        if (checkReadyOrEnqueue(useCase)) {
            useCase.execute();
        }
    }
}
