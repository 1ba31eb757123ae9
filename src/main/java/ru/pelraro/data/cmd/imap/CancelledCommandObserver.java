/*
 * Stops a running command through its progress reports: as a progress listener, it throws
 * CancelledCommandException from updateProgress once the command it watches is cancelled.
 */
package ru.pelraro.data.cmd.imap;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ProgressListener;

class CancelledCommandObserver<T extends Command<?, ?>> implements ProgressListener<ProgressData> {
    private final T command;

    public CancelledCommandObserver(T observableCmd) {
        this.command = observableCmd;
    }

    @Override
    public void updateProgress(ProgressData status) {
        // The report's contents are ignored; only the command's cancelled state is checked, so
        // cancellation takes effect at the next report.
        if (command.isCancelled()) {
            throw new CancelledCommandException("command is cancelled");
        }
    }
    /**
     * Unchecked, so it can leave updateProgress, whose signature declares none, and unwind the
     * code that is reporting progress.
     */
    public static class CancelledCommandException extends RuntimeException {
        public CancelledCommandException() {
        }

        public CancelledCommandException(String detailMessage) {
            super(detailMessage);
        }

        public CancelledCommandException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public CancelledCommandException(Throwable throwable) {
            super(throwable);
        }
    }
}
