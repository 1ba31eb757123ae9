/*
 * Streams one attachment of an IMAP message into a local file and reports progress while doing so.
 * The command first asks its AttachFileReceiver whether the file is already there. If it is not,
 * the command opens the message's folder read-only, finds the message by UID, walks the MIME tree
 * along the part path and hands that part's stream to the receiver. Progress listeners are not
 * kept here: every observer method forwards to the receiver, which is also told about
 * cancellation. Params carries the request and defines equality over sender, message id, file name
 * and attachment.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.cmd.AttachFileReceiver;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

class ImapLoadAttachCommand extends ImapCommand<ImapLoadAttachCommand.Params, AttachRequest.Result>
        implements ProgressObservable<AttachRequest.ProgressData> {
    /**
     * Built from the account and the same params as the command; all progress reporting and
     * cancellation go through it.
     */
    private final AttachFileReceiver receiver;

    public ImapLoadAttachCommand(Context context, Params params, IMAPStore store, String account) {
        super(params, store);
        receiver = new AttachFileReceiver(context, account, params);
    }

    /**
     * Descends one multipart level per index, consuming the list from the front, and returns the
     * stream of the node where the list runs out. Example: indices [1, 0] from a multipart root
     * take body part 1, which must itself be multipart, then its part 0, leaving the list empty. A
     * non-multipart node with indices left raises IOException. An empty list returns the current
     * node's stream, even when that node is a multipart.
     */
    private InputStream readPartStream(Part node, List<Integer> indices) throws MessagingException, IOException {
        if (node.isMimeType("multipart/*") && indices.size() > 0) {
            Multipart multipart = (Multipart)node.getContent();

            int boundPartIndex = indices.get(0);
            // Removing the head changes the caller's list, so the recursive call sees only the
            // rest of the path.
            indices.remove(0);
            return readPartStream(multipart.getBodyPart(boundPartIndex), indices);
        } else if (indices.size() != 0) {
            throw new IOException("Bad message structure");
        }

        return node.getInputStream();
    }

    private InputStream openAttachStream(IMAPMessage msg) throws MessagingException, IOException {
        // The parsed path's first entry is dropped, and the remaining entries are used as
        // body-part indices from the message root.
        List<Integer> partIdList = getValuesConverter().parsePartId(getParams().getPartId()).getPath();
        partIdList.remove(0);
        return readPartStream(msg, partIdList);
    }

    @Override
    protected AttachRequest.Result executeInStore(IMAPStore store) throws MessagingException, IOException {
        // Shortcut when the file is already received: listeners get one progress event with the
        // full file length, and no folder is opened.
        if (receiver.isReceived()) {
            File finalFile = receiver.getReceivedFile();
            receiver.notifyObservers(new AttachRequest.ProgressData(finalFile.length()));
            return new AttachRequest.Result(finalFile, finalFile.length());
        }

        ImapMessageId msgId = getValuesConverter().parseMessageId(getParams().getMsgId());
        IMAPFolder folder = (IMAPFolder)store.getFolder(msgId.getFolderName());
        try {
            // Read-only is enough because only content is read; the finally block closes the
            // folder on every path, including errors.
            folder.open(Folder.READ_ONLY);
            IMAPMessage msg = (IMAPMessage)folder.getMessageByUID(msgId.getUid());
            // A UID that no longer exists in the folder becomes a MessagingException instead of a
            // null result.
            if (msg == null) {
                throw new MessagingException("Message not found: " + msgId.getUid());
            }
            InputStream stream = openAttachStream(msg);
            receiver.receive(stream);

            // The file is returned only if the receiver reports both complete and received.
            // Otherwise control leaves the try block and the IOException below is thrown.
            if (receiver.isComplete() &&
                    receiver.isReceived()) {
                File finalFile = receiver.getReceivedFile();
                return new AttachRequest.Result(finalFile, finalFile.length());
            }
        } finally {
            closeFolderKeepMessages(folder);
        }

        throw new IOException("Could not receive attachment " + getParams().getPartId());
    }

    /**
     * All observer methods delegate to the receiver, so a listener added before execution gets the
     * receiver's progress events.
     */
    @Override
    public void addObserver(ProgressListener<AttachRequest.ProgressData> listener) {
        receiver.addObserver(listener);
    }

    @Override
    public List<ProgressListener<AttachRequest.ProgressData>> getObservers() {
        return receiver.getObservers();
    }

    @Override
    public void notifyObservers(AttachRequest.ProgressData arg) {
        receiver.notifyObservers(arg);
    }

    @Override
    public void onCancelled() {
        // The base command handles cancellation first, and then the receiver is told.
        super.onCancelled();
        receiver.cancel();
    }

    @Override
    public void removeObserver(ProgressListener<AttachRequest.ProgressData> listener) {
        receiver.removeObserver(listener);
    }

    /**
     * Request parameters. equals and hashCode need non-null from, msgId and fileName, and the
     * constructor needs a non-null attach.
     */
    public static class Params implements AttachRequest.Params {
        private final String from;
        private final String msgId;
        private final String fileName;
        private final MailAttacheEntry attach;
        /**
         * Hash of attach taken once at construction. If attach changes later, this snapshot and
         * attach.hashCode() can differ, and hashCode mixes in both.
         */
        private final int attachHash;

        public Params(String from, String msgId, MailAttacheEntry attach) {
            this.from = from;
            this.msgId = msgId;
            this.attachHash = attach.hashCode();
            this.fileName = attach.getFullName();
            this.attach = attach;
        }

        @Override
        public AttachInformation getAttach() {
            return attach;
        }

        /**
         * Read from the attachment on each call, unlike fileName, which is copied once in the
         * constructor.
         */
        public String getPartId() {
            return attach.getPartId();
        }

        @Override
        public String getFileName() {
            return fileName;
        }

        @Override
        public String getFrom() {
            return from;
        }

        @Override
        public String getMsgId() {
            return msgId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // The cheap int comparison runs first; the string and attachment comparisons run only
            // when it matches.
            if (attachHash != params.attachHash) return false;
            if (!from.equals(params.from)) return false;
            if (!msgId.equals(params.msgId)) return false;
            if (!fileName.equals(params.fileName)) {
                return false;
            }

            return attach.equals(params.attach);

        }

        @Override
        public int hashCode() {
            int result = from.hashCode();
            result = 31 * result + msgId.hashCode();
            result = 31 * result + attachHash;
            result = 31 * result + fileName.hashCode();
            result = 31 * result + attach.hashCode();
            return result;
        }
    }
}
