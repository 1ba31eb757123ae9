/*
 * Uploads a list of mail attachments to cloud storage as one bundle, running as a command group
 * that queues one step at a time. It first creates a bundle and gets an upload token. Then, for
 * each attachment, it hashes the content, asks the server how much is already stored, uploads the
 * rest from that offset and adds the file to the bundle; MINICLOUD entries are added through a
 * stock-add command instead. onExecuteCommand matches each finished command by reference to a
 * handler, which queues the next step or ends the group with an error. Upload progress is summed
 * across attachments and sent to an optional listener, and a successful run reports the bundle id.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.cloud.StockAddCommand;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CloudAttachmentsUploader", logLevel = Level.D)
public class CloudAttachmentsUploader extends CommandGroup implements ProgressListener<Float> {

    private static final Log log = Log.getLog(CloudAttachmentsUploader.class);
    private final MailboxContext mailboxContext;
    private final Context context;
    private final Queue<MailAttacheEntry> pendingAttachments;
    private final ProgressListener<ProgressData> progressListener;
    /**
     * Each step field holds the most recently queued instance, so onExecuteCommand can recognise a
     * finished command by reference; queuing a new step of the same kind replaces it.
     */
    private AuthorizedCommandImpl createBundleCommand;
    private AuthorizedCommandImpl getInfoCommand;
    private AuthorizedUploadCommand uploadCommand;
    private AuthorizedCommandImpl addToBundleCommand;
    private StockAddCommand stockAddCommand;
    /**
     * The bundle id and upload token come from the create-bundle step, and the token may later be
     * replaced by get-info results.
     */
    private String bundleId;
    private String uploadToken;
    /**
     * completedProgress is the sum of the final progress values of attachments already added to
     * the bundle; currentProgress is the last value reported for the attachment being uploaded.
     */
    private float completedProgress;
    private float currentProgress;
    private CloudAttachmentInfo currentInfo;
    private MailAttacheEntry currentEntry;

    @Nullable
    private Object result;

    public CloudAttachmentsUploader(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> pendingAttachments, @Nullable ProgressListener<ProgressData> progressListener) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.progressListener = progressListener;
        // The list is copied into a queue that startNextAttachment reads front to back. Creating
        // the bundle is always the first step, even when the list is empty.
        this.pendingAttachments = new ArrayDeque<MailAttacheEntry>(pendingAttachments);
        addCreateBundleCommand();
    }

    private <T> void onCreateBundleResult(T status) {
        if (status instanceof CommandStatus.OK) {
            final CreateCloudBundle.Result result = (CreateCloudBundle.Result) ((CommandStatus.OK) status).getData();
            uploadToken = result.getUploadToken();
            bundleId = result.getBundleId();
            // Attachments start only after the token and bundle id are stored, because every later
            // step uses them.
            startNextAttachment();
        } else {
            finishWithError(status);
        }
    }

    private <T> void finishWithError(T status) {
        // Queued commands are removed so that no further step follows, and the stored status
        // becomes the group's result.
        removeAllCommands();
        this.result = status;
    }

    private <T> void onGetInfoResult(T status) {
        if (status instanceof CommandStatus.OK) {
            final GetCloudAttachmentInfo.Result result = (GetCloudAttachmentInfo.Result) ((CommandStatus.OK) status).getData();
            final long size = result.getUploadedSize();
            // A token returned by get-info replaces the current one; a null token keeps the token
            // from bundle creation or from an earlier get-info.
            if (result.getUploadToken() != null) {
                this.uploadToken = result.getUploadToken();
            }
            // The stored size reported by the server decides the next step. For example, 4096
            // bytes stored of a 10000-byte file resumes the upload at offset 4096, while 10000 or
            // more means the file is already present and goes straight to the bundle.
            if (size < currentInfo.getSize()) {
                addUploadCommand(size);
            } else {
                addAddToBundleCommand();
            }
        } else if (status instanceof UploadCloudRequest.CHUNK_NOT_FOUND) {
            // When the server has no chunk for this hash, the whole file is uploaded from offset
            // 0.
            addUploadCommand(0);
        } else {
            finishWithError(status);
        }
    }

    private <T> void onUploadResult(T status) {
        if (status instanceof CommandStatus.OK) {
            addAddToBundleCommand();
        } else {
            // A failed upload is retried through a fresh get-info, so it resumes from what the
            // server kept. The counter starts at 0, so after failures at counts 0, 1 and 2 a
            // fourth failure ends the group, which allows at most four upload attempts per
            // attachment.
            if (currentInfo.getAttemptCount() < 3) {
                currentInfo.incrementAttemptCount();
                addGetInfoCommand();
            } else {
                finishWithError(status);
            }
        }
    }

    private void startNextAttachment() {
        // When the queue is empty nothing more is queued, so the group completes and reports the
        // bundle id.
        final MailAttacheEntry entry = pendingAttachments.poll();
        if (entry != null) {
            currentEntry = entry;
            // The hash and size are computed before the source type is checked, so the content of
            // every entry, MINICLOUD ones included, is read here.
            currentInfo = CloudAttachmentsUploader.CloudAttachmentInfo.fromEntry(context, entry);
            // MINICLOUD entries are checked first, so a null info never fails them.
            if(currentEntry.getSourceType() == MailAttacheEntry.SourceType.MINICLOUD) {
                addStockAddCommand(entry);
            } else if (currentInfo == null) {
                finishWithError(new CommandStatus.SIMPLE_ERROR<>(context.getString(com.my.mail.R.string.attach_was_not_found)));
            } else {
                addGetInfoCommand();
            }
        }
    }

    private void addGetInfoCommand() {
        // The server is looked up by content hash together with the current upload token.
        GetCloudAttachmentInfo.Params params = new GetCloudAttachmentInfo.Params(mailboxContext, CommonDataManager.from(context), currentInfo.getHash(), uploadToken);
        getInfoCommand = new AuthorizedCommandImpl(context, new GetCloudAttachmentInfo(context, params), MailboxContextUtil.getAccount(mailboxContext), MailboxContextUtil.getAuthParams(mailboxContext));
        addCommand(getInfoCommand);
    }

    private void addStockAddCommand(MailAttacheEntry attach) {
        StockAddCommand.Params params = StockAddCommand.createParams(bundleId, attach);
        stockAddCommand = new StockAddCommand(params);
        addCommand(stockAddCommand);
    }

    private void addAddToBundleCommand() {
        AddToCloudBundle.Params params = new AddToCloudBundle.Params(currentEntry.getFullName(), currentInfo.getHash(), currentInfo.getSize(), bundleId, MailboxContextUtil.getAuthToken(mailboxContext, CommonDataManager.from(context)), MailboxContextUtil.getAuthParams(mailboxContext));
        addToBundleCommand = new AuthorizedCommandImpl(context, new AddToCloudBundle(context, params), MailboxContextUtil.getAccount(mailboxContext), MailboxContextUtil.getAuthParams(mailboxContext));
        addCommand(addToBundleCommand);
    }

    private void addCreateBundleCommand() {
        createBundleCommand = new AuthorizedCommandImpl(context, new CreateCloudBundle(context, mailboxContext), MailboxContextUtil.getAccount(mailboxContext), MailboxContextUtil.getAuthParams(mailboxContext));
        addCommand(createBundleCommand);
    }

    private void addUploadCommand(long offset) {
        // A new wrapper is created for each attempt, with this uploader as its progress observer,
        // so updateProgress receives the Float progress of the request it wraps.
        uploadCommand = new AuthorizedUploadCommand(context, mailboxContext, this);
        UploadCloudRequest.Params params = new UploadCloudRequest.Params(mailboxContext, CommonDataManager.from(context), uploadToken, currentEntry, currentInfo.getHash(), offset, currentInfo.getSize());
        UploadCloudRequest command = new UploadCloudRequest(context, params, uploadCommand);
        uploadCommand.addUploadRequest(command);
        addCommand(uploadCommand);
    }

    private <T> void onAddToBundleResult(T status) {
        if (status instanceof CommandStatus.OK) {
            // The final progress of the finished file is added to the running total before the
            // next file starts again from zero. For example, files reporting 1000 and then 250
            // give a combined value of 1250.
            completedProgress += currentProgress;
            currentProgress = 0;
            startNextAttachment();
        } else {
            finishWithError(status);
        }
    }

    private <T> void onStockAddResult(T status) {
        if (status instanceof CommandStatus.OK) {
            // A stock-added entry moves on without changing either progress total.
            startNextAttachment();
        } else {
            finishWithError(status);
        }
    }

    @Override
    public void updateProgress(Float data) {
        currentProgress = data;
        if (progressListener != null) {
            // The current command is cast to the upload wrapper, and its stored file name labels
            // the progress.
            AuthorizedUploadCommand commandWithProgress = (AuthorizedUploadCommand) getCurrentCommand();
            String fullName = commandWithProgress.getFullName2();
            // The sum is cut down to a whole number for ProgressData.
            ProgressData progressData = new ProgressData((long) (completedProgress + currentProgress), fullName);
            progressListener.updateProgress(progressData);
        }
    }

    @Override
    @Nullable
    @CheckForNull
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorIndex) throws JSONException {
        // The base group runs the command first, and the status it returns then decides which step
        // is queued next.
        T nextInvocationResult = super.onExecuteCommand(command, executorIndex);
        // Cancellation is checked after each command and takes priority over the status that
        // command returned.
        if (isCancelled()) {
            finishWithError(new CommandStatus.CANCELLED<>());
        } else if (command == createBundleCommand) {
            onCreateBundleResult(nextInvocationResult);
        } else if (command == getInfoCommand) {
            onGetInfoResult(nextInvocationResult);
        } else if (command == uploadCommand) {
            onUploadResult(nextInvocationResult);
        } else if (command == this.addToBundleCommand) {
            onAddToBundleResult(nextInvocationResult);
        } else if (command == stockAddCommand) {
            onStockAddResult(nextInvocationResult);
        }
        // The command's own status is returned unchanged; the group's final status is set
        // separately in onExecutionComplete.
        return nextInvocationResult;
    }

    @Override
    protected void onExecutionComplete() {
        if (result == null) {
            setResult(new CommandStatus.OK<>(bundleId));
        } else {
            setResult(result);
        }
    }

    /**
     * Holds the content hash and byte length of one attachment, plus the number of upload retries
     * already used for it.
     */
    private static class CloudAttachmentInfo {
        private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        private final String hash;
        private final long size;
        private int attemptCount;

        private CloudAttachmentInfo(String hash, long size) {
            this.hash = hash;
            this.size = size;
        }

        /**
         * Each byte becomes two uppercase hex digits, high nibble first, after masking off sign
         * extension. For example, byte 0xAF gives val 175; 175 >>> 4 = 10 gives A and 175 & 0x0F =
         * 15 gives F. A 20-byte SHA-1 digest yields 40 characters.
         */
        private static String toHex(byte[] bytes) {
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                int val = bytes[i] & 0xFF;
                chars[i * 2] = HEX_DIGITS[val >>> 4];
                chars[i * 2 + 1] = HEX_DIGITS[val & 0x0F];
            }
            return new String(chars);
        }

        /**
         * Reads the whole stream once, so the size is the number of bytes actually read. Returns
         * null when no stream is available or when reading or hashing fails, and closes the stream
         * whenever one was opened.
         */
        @Nullable
        public static CloudAttachmentInfo fromEntry(Context context, MailAttacheEntry attacheEntry) {
            InputStream inputStream = null;
            try {
                inputStream = attacheEntry.getInputStreamBlocking(context);
                if (inputStream != null) {
                    // SHA-1 over a fixed prefix, the file content and the decimal content length
                    final MessageDigest digest = MessageDigest.getInstance("SHA-1");
                    final String mrCloudBytes = "mrCloud";
                    digest.update(mrCloudBytes.getBytes("UTF-8"), 0, mrCloudBytes.length());
                    // The buffer size only changes how many reads are needed, not the digest.
                    final byte[] bytes = new byte[524288];
                    int read;
                    long length = 0;
                    while ((read = inputStream.read(bytes)) != -1) {
                        digest.update(bytes, 0, read);
                        length += read;
                    }
                    final String lengthString = Long.toString(length);
                    digest.update(lengthString.getBytes("UTF-8"), 0, lengthString.length());
                    final byte[] sha1Hash = digest.digest();
                    return new CloudAttachmentInfo(toHex(sha1Hash), length);
                }
                log.e("Unable to get file stream");
            } catch (NoSuchAlgorithmException | IOException | SecurityException e) {
                log.e("Unable to get file hash", e);
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        log.e("Unable to close file stream", e);
                    }
                }
            }
            return null;
        }

        public String getHash() {
            return hash;
        }

        public long getSize() {
            return size;
        }

        public int getAttemptCount() {
            return attemptCount;
        }

        public void incrementAttemptCount() {
            attemptCount++;
        }
    }

    /**
     * Wraps a single upload request so that its progress reaches the observer, and keeps the file
     * name from the request's params for progress reports.
     */
    private static class AuthorizedUploadCommand extends AuthorizedCommandWithProgress<Float> {

        private String fullName;

        protected AuthorizedUploadCommand(Context context, MailboxContext mailboxContext, ProgressListener<Float> progressObserver) {
            super(context, mailboxContext, false, progressObserver);
        }

        public void addUploadRequest(UploadCloudRequest command) {
            fullName = command.getParams().getFullName();
            addCommand(command);
        }

        public String getFullName2() {
            return fullName;
        }
    }

    public static class Result extends CommandStatus.OK<List<Attach>> {

    }
}
