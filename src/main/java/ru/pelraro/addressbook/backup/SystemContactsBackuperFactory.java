package ru.pelraro.addressbook.backup;

import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;

/**
 * Makes the backupers that copy the phone's contacts into the current account's address book
 * ({@link SystemContactsBackupWorker}, run in the background, once at a time).
 */
public class SystemContactsBackuperFactory {

    private static final String UNIQUE_ID = "system_contacts_backup";

    private final WorkScheduler workScheduler;

    public SystemContactsBackuperFactory(WorkScheduler workScheduler) {
        this.workScheduler = workScheduler;
    }

    public Backuper create() {
        return new Backuper(workScheduler);
    }

    public static class Backuper {
        private final WorkScheduler workScheduler;

        Backuper(WorkScheduler workScheduler) {
            this.workScheduler = workScheduler;
        }

        public void backup() {
            workScheduler.enqueue(new WorkRequest.Builder<>(SystemContactsBackupWorker.class, UNIQUE_ID).build());
        }
    }
}
