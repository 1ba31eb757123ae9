/*
 * Enqueues one SyncCancelledTransactionsWorker request with the network constraint and a fixed id
 * string. The request goes to the WorkScheduler found through the Locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

public class SetUpCancelTransactions implements SetUp {

    @Override
    public void initialize(MailApplication application) {
        WorkRequest request = new WorkRequest.Builder<>(SyncCancelledTransactionsWorker.class,
                "SyncCancelledTransactionWorkerUniqueId")
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        WorkScheduler scheduler = Locator.locate(application, WorkScheduler.class);
        scheduler.enqueue(request);
    }
}
