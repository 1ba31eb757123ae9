/*
 * Receives an attachment download into a cached file, reports read progress to listeners, and
 * checks the finished file against the expected size. The target path comes from
 * AttachmentHelper.findCachedFile and is computed on the first getFile call. writeStream creates
 * the parent directory before the superclass writes the stream. isFileCorrupted first refreshes
 * the expected length from the stored Attach row through a blocking database query, then compares
 * it with the file's length on disk. The file reference and the expected length are read and
 * written under this object's monitor.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "AttachFileReceiver")
public class AttachFileReceiver extends AbstractFileReceiver implements ProgressObservable<AttachRequest.ProgressData> {

    private static final Log log = Log.getLog(AttachFileReceiver.class);
    /**
     * Copy-on-write, so notifyObservers iterates a snapshot, and listeners can be added or removed
     * during a notification without a ConcurrentModificationException.
     */
    private final List<ProgressListener<AttachRequest.ProgressData>> observers = new CopyOnWriteArrayList<>();
    private final AttachRequest.Params params;
    private final Context context;
    private final String login;
    private File file;
    /**
     * Starts as the content length given in the request params and may be replaced by the stored
     * row's value in isFileCorrupted.
     */
    private long contentLength;


    /**
     * Reads the stored Attach row that matches the attachment passed as params.
     */
    private static class GetActualAttachmentInfo extends DatabaseCommandBase<AttachInformation, Attach, Attach> {

        GetActualAttachmentInfo(Context context, AttachInformation attachmentInfo) {
            super(context, Attach.class, attachmentInfo);
        }

        private Attach queryAttachment(@NonNull Dao<Attach, Attach> dao, AttachStatus idReceiver) throws SQLException {
            // The params object must implement both AttachStatus and RawId; otherwise these casts
            // throw.
            RawId generatedPrimaryKeyIdStr = (RawId) idReceiver;
            final QueryBuilder<Attach, Attach> queryBuilder = dao.queryBuilder();
            Where<Attach, Attach> where = queryBuilder.where();
            // Matches the row whose id column equals the generated id; queryForFirst gives null
            // when no row matches.
            return where.eq(((AttachStatus) generatedPrimaryKeyIdStr).getIdColumn(), generatedPrimaryKeyIdStr.getGeneratedId()).queryForFirst();
        }

        @Override
        public AsyncDbHandler.CommonResponse<Attach, Attach> execute(@NonNull Dao<Attach, Attach> attachDao) throws SQLException {
            AttachStatus status = (AttachStatus) getParams();
            Attach result = queryAttachment(attachDao, status);
            // The item may be null here; isFileCorrupted checks for that before using it.
            return new AsyncDbHandler.CommonResponse<>(result, 1);
        }
    }

    public AttachFileReceiver(Context context, String login, AttachRequest.Params receiveOptions) {
        params = receiveOptions;
        this.context = context;
        this.login = login;
        contentLength = receiveOptions.getAttach().getContentLength();
    }


    private File createFile() {
        return AttachmentHelper.findCachedFile(
                context,
                login,
                params.getMsgId(),
                params.getFrom(),
                params.getAttach());
    }

    @Override
    public void addObserver(ProgressListener<AttachRequest.ProgressData> progressListener) {
        observers.add(progressListener);
    }

    @Override
    public List<ProgressListener<AttachRequest.ProgressData>> getObservers() {
        return observers;
    }

    @Override
    protected void onBytesRead(long bytes) {
        notifyObservers(new AttachRequest.ProgressData(bytes));
    }

    @Override
    public void writeStream(InputStream in) throws IOException {
        // The parent directory is created before any bytes are written, since the cache file's
        // folder may not exist yet.
        FileUtils.mkdirs(getFile().getParentFile());
        super.writeStream(in);
    }

    @Override
    @NonNull
    public File getFile() {
        // Synchronized so that concurrent first callers get the same File; once set, the value is
        // reused.
        synchronized (this) {
            if (file == null) {
                file = createFile();
            }
            return file;
        }
    }

    public long getServerContentLength() {
        synchronized (this) {
            return contentLength;
        }
    }

    public boolean isFileCorrupted() {
        AttachInformation attachInformation = params.getAttach();
        AsyncDbHandler.CommonResponse<Attach, Attach> attachCommonResponse;
        try {
            // Blocks the calling thread until the database command returns its response.
            attachCommonResponse = (AsyncDbHandler.CommonResponse<Attach, Attach>)new GetActualAttachmentInfo(context, attachInformation).execute(ExecutorSelectors.defaultSelector()).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.e("Error while was loading information about attachment from database"
                    + "\nAttachment parameters:"
                    + "\n\tFullname: " + attachInformation.getFullName()
                    + "\n\t" + attachInformation.getContentType()
                    + "\n\tFile size in bytes: " + attachInformation.getFileSizeInBytes()
                    + "\n\tContent length from server: " + attachInformation.getContentLength()
                    + "\n\tUri: " + attachInformation.getUri()
                    + "\n\tIs unstable data: " + attachInformation.isUnstableData(), e);
            // On failure the check goes on with the length already held, rather than failing.
            attachCommonResponse = null;
        }
        if (attachCommonResponse != null && attachCommonResponse.isSuccess()){
            Attach item = attachCommonResponse.getItem();
            if (item != null){
                synchronized (this) {
                    // Only a found row replaces the length; a missing row or a failed query keeps
                    // the previous value.
                    contentLength = item.getContentLength();
                }
            }
        }
        // File.length() is 0 for a missing file, so a missing file counts as corrupted unless the
        // expected length is 0. Example: an expected 4096 with 3000 bytes on disk is corrupted,
        // while 4096 on disk is not.
        final boolean isFileCorrupted = getFile().length() != contentLength;
        if (isFileCorrupted){
            log.d("File corrupted: local loaded file size = " + getFile().length() + ", file size from server = " + contentLength);
        }
        return isFileCorrupted;
    }

    @Override
    public void removeObserver(ProgressListener<AttachRequest.ProgressData> progressListener) {
        observers.remove(progressListener);
    }

    @Override
    public void notifyObservers(AttachRequest.ProgressData arg) {
        for (ProgressListener<AttachRequest.ProgressData> observer : observers) {
            // Null entries in the list are skipped.
            if (observer != null) {
                observer.updateProgress(arg);
            }
        }
    }
}
