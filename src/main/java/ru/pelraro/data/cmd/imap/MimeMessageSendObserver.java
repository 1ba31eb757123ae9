/*
 * Wraps a MimeMessage so that writing it out reports progress. Each writeTo call wraps the target
 * stream in ObserverOutputStream, which forwards every write and then notifies observers with the
 * running byte total. Adding, listing, removing and notifying observers is handed to a
 * ProgressObservableDelegate. The total is held in an AtomicLong shared by all writes on this
 * instance and is never reset, so a second writeTo continues counting from where the first
 * stopped.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

class MimeMessageSendObserver extends MimeMessageWrapper implements ProgressObservable<ProgressData> {

    private final ProgressObservable<ProgressData> progressDelegate = new ProgressObservableDelegate<>();
    private final AtomicLong bytesWritten = new AtomicLong();

    public MimeMessageSendObserver(MimeMessage wrapped) {
        super(wrapped);
    }

    private class ObserverOutputStream extends OutputStream {

        private final OutputStream target;

        public ObserverOutputStream(OutputStream wrapped) {
            this.target = wrapped;
        }

        private void notifyProgress(int incrementWritten) {
            // Reports the cumulative count after adding this write; e.g. writes of 100 and then 50
            // bytes report 100 and then 150. The second ProgressData argument is always null here.
            MimeMessageSendObserver.this.notifyObservers(new ProgressData(bytesWritten.addAndGet(incrementWritten), null));
        }

        @Override
        public void close() throws IOException {
            // close and flush are forwarded unchanged, so wrapping does not alter the target
            // stream's lifecycle.
            target.close();
        }

        @Override
        public void flush() throws IOException {
            target.flush();
        }

        @Override
        public void write(int oneByte) throws IOException {
            // Observers are notified only after the target write returns, so a write that throws
            // is not counted.
            target.write(oneByte);
            notifyProgress(1);
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            target.write(buffer);
            notifyProgress(buffer.length);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            target.write(buffer, offset, count);
            notifyProgress(count);
        }
    }

    @Override
    public void addObserver(ProgressListener<ProgressData> observer) {
        progressDelegate.addObserver(observer);
    }

    @Override
    public void notifyObservers(ProgressData progressData) {
        progressDelegate.notifyObservers(progressData);
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return progressDelegate.getObservers();
    }

    @Override
    public void removeObserver(ProgressListener<ProgressData> observer) {
        progressDelegate.removeObserver(observer);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        // Both writeTo overloads wrap the stream, so progress is reported whichever overload the
        // caller uses.
        ObserverOutputStream observerOutputStream = new ObserverOutputStream(out);
        super.writeTo(observerOutputStream);
    }

    @Override
    public void writeTo(OutputStream out, String[] ignoreHeaders) throws IOException, MessagingException {
        ObserverOutputStream observerOutputStream = new ObserverOutputStream(out);
        super.writeTo(observerOutputStream, ignoreHeaders);
    }
}
