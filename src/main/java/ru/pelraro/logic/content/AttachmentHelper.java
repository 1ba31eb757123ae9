/*
 * Static helpers for mail attachments. They locate cached copies of attachment files by account,
 * sender and message, derive file names and lowercase extensions, build the label with the
 * attachment count and size, sort attachments by type and preview support, copy streams, and
 * delete an account's cache and download directories. Cache paths join a directory from
 * DirectoryRepository with getCacheFile, which builds the path from the attachment's hash code,
 * its extension and buildFileName. AttachFileInfo pairs a stored path with a send date, and only
 * the path identifies it.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "AttachmentHelper")
public class AttachmentHelper {

    private final static Log log = Log.getLog(AttachmentHelper.class);

    /**
     * Reports a failure through the asserter obtained for the "AsserterCursorValues" key and
     * describes the attachment by class, URI, content type and upload type. getFileExtension calls
     * it whenever the full name yields no extension, not only when the name is null.
     */
    private static void assertDisplayNameNotNull(Context context, AttachInformation attachInformation) {
        Assertions.createAsserterIfEnabled(context, "AsserterCursorValues")
                .reportFailure("Got null name for displayName", Descriptions.composite(
                        Descriptions.constant(attachInformation.getClass().getName()),
                        Descriptions.constant("URI - " + attachInformation.getUri()),
                        Descriptions.constant("Content type - " + attachInformation.getContentType()),
                        Descriptions.constant("UploadType - " + attachInformation.getUploadType())
                ));
    }

    /**
     * Removes the account's cache directory; when DirectoryRepository finds none, nothing is
     * deleted.
     */
    public static void deleteLoginCacheDir(Context context, String login) {
        File dir = DirectoryRepository.from(context).findAccountDir(login);
        if (dir != null) {
            FileUtils.delete(dir);
        }
    }

    /**
     * Works like deleteLoginCacheDir, but for the account's mail download directory.
     */
    public static void deleteLoginDownloadDir(Context context, @NonNull String login) {
        File dir = DirectoryRepository.from(context).findMailDir(login);
        if (dir != null) {
            FileUtils.delete(dir);
        }
    }

    /**
     * Copies in to out in 4096-byte chunks until read returns no more bytes, then flushes. Closing
     * the buffered wrappers also closes the caller's streams, so neither stream can be used
     * afterwards. Close failures are only logged, while read and write failures propagate.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(in);
            outputStream = new BufferedOutputStream(out);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, n);
            }
            outputStream.flush();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log.e("Can't close stream", e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    log.e("Can't close stream", e);
                }
            }
        }
    }

    /**
     * Builds the name of the file inside a per-attachment directory. Slashes and backslashes become ':' so the
     * name cannot add a path level. With no full name, the hash code plus extension is used.
     */
    private static String buildFileName(AttachInformation info, String extension) {
        String fullName = info.getFullName();
        if (fullName == null) {
            log.w("Attach name is null");
            return info.hashCode() + extension;
        }
        // Example: the name a/b\c.txt becomes a:b:c.txt.
        String fileName = fullName.replaceAll("[\\\\/]", ":");
        byte[] fileNameBytes = fileName.getBytes(StandardCharsets.UTF_8);
        // names longer than 255 bytes are cut, keeping the extension
        if (fileNameBytes.length > 255) {
            log.w("Filename is too long, will be cut");
            // Example: a 300-byte name with a 4-byte extension keeps its first 251 bytes and
            // appends the extension, which gives exactly 255 bytes.
            int extraLength = extension.getBytes(StandardCharsets.UTF_8).length;
            int maxlen = 255 - extraLength;
            byte[] limitedNameBytes = new byte[maxlen];
            System.arraycopy(fileNameBytes, 0, limitedNameBytes, 0, maxlen);
            fileName = new String(limitedNameBytes, StandardCharsets.UTF_8) + extension;
        }
        return fileName;
    }

    /**
     * Always returns a path, whether or not the file exists; use isCachedFileExists to test for
     * presence.
     */
    @NonNull
    public static String getCachedAttachPath(Context context, String login, String mailMessageId, String from, AttachInformation info) {
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        // the attachment directory is named relative to the cache it lives in, as findCachedFile finds it
        File dir = directoryRepository.resolveDir(directoryRepository.getAttachDir(login, from, mailMessageId));
        return getCacheFile(context, dir, info).getPath();
    }

    @NonNull
    public static String getCachedAttachPathForContent(Context context, @NonNull MailMessageContent content, @NonNull AttachInformation attach) {
        return getCachedAttachPath(context, content.getAccount(), content.getId(), content.getFrom(), attach);
    }

    /**
     * An existing plain file named hash code plus extension, placed directly in parent, takes
     * priority. Otherwise the result is parent/<hash>/<buildFileName>. Nothing is created here.
     * Example: with hash code 42 and full name report.pdf, the result is parent/42<ext> if that
     * file exists, else parent/42/report.pdf.
     */
    @NonNull
    private static File getCacheFile(Context context, @NonNull File parent, AttachInformation info) {
        String name = info.hashCode() + "";
        final String extension = getFileExtension(context, info);
        String fileName = name + extension;
        File tempOldFile = new File(parent, fileName);
        if (tempOldFile.exists() && !tempOldFile.isDirectory()) {
            return tempOldFile;
        }
        File tempNewDir = new File(parent, name);
        return new File(tempNewDir, buildFileName(info, extension));
    }

    /**
     * Returns null when the message's file directory cannot be found; otherwise the returned File
     * may still not exist.
     */
    @Nullable
    public static File findCachedFile(Context context, String login, String mailMessageId, String from, AttachInformation info) {
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        File comboPlaceDir = directoryRepository.findFileDir(login, from, mailMessageId);
        if (comboPlaceDir == null) {
            return null;
        }
        return getCacheFile(context, comboPlaceDir, info);
    }

    /**
     * Maps the stored path through DirectoryRepository.resolveDir; sendMsgDate plays no part.
     */
    @Nullable
    public static File findCachedFileForInfo(Context context, AttachFileInfo info) {
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        return directoryRepository.resolveDir(new File(info.getPath()));
    }

    /**
     * Example: a count of 3 gives "3 " plus the plural form for 3. The size part is the formatted
     * sum of the given attachments, or empty when the collection is empty. The count comes from
     * numOfTotalAttachments, not from the collection's size.
     */
    public static String getAttachmentsLabel(Context context, int numOfTotalAttachments,
                                             Collection<? extends AttachInformation> attaches) {
        String attachesLabel = numOfTotalAttachments + " " + context.getResources()
                .getQuantityString(R.plurals.attaches, numOfTotalAttachments, numOfTotalAttachments);
        String formattedAttachmentsSize = attaches.isEmpty() ? "" : getFormattedTotalSize(context, attaches);
        return context.getString(R.string.attachments_label, attachesLabel, formattedAttachmentsSize);
    }

    private static long sumFileSizes(Collection<? extends AttachInformation> attachments){
        long sum = 0;
        for (AttachInformation info : attachments) {
            sum += info.getFileSizeInBytes();
        }
        return sum;
    }

    /**
     * Takes the extension from the full name, then falls back to the URI, then to the empty
     * string. The result is lowercased, so "PDF" and "pdf" come out the same.
     */
    public static String getFileExtension(Context context, AttachInformation info) {
        String s = FileUtils.getExtension(info.getFullName());
        if (s == null) {
            assertDisplayNameNotNull(context, info);
            s = FileUtils.getExtension(info.getUri());
            if (s == null) {
                s = "";
            }
        }
        return s.toLowerCase();
    }

    /**
     * Sizes are summed as long, so totals beyond int range are kept, and an empty collection gives
     * 0.
     */
    private static String getFormattedTotalSize(Context context, Collection<? extends AttachInformation> attachments) {
        long sum = sumFileSizes(attachments);
        return Attach.getFormattedSize(sum, context);
    }

    /**
     * Inserts "(number)" before the last dot. For example, ("report.pdf", 2) gives
     * "report(2).pdf", ("a.tar.gz", 1) gives "a.tar(1).gz", and ("README", 3), which has no dot,
     * gives "README(3)".
     */
    public static String appendNumberToFileName(String name, int number) {
        int dotPosition = name.lastIndexOf(".");
        if (dotPosition != -1) {
            return name.substring(0, dotPosition) + "(" + number + ")" + name.substring(dotPosition, name.length());
        } else {
            return name + "(" + number + ")";
        }
    }

    public static boolean isLinkAttach(AttachInformation attachment) {
        return attachment instanceof AttachLink;
    }

    /**
     * True only when the message directory is found and the chosen cache file exists.
     */
    public static boolean isCachedFileExists(Context context, String login, String mailMessageId, String from, AttachInformation aInfo) {
        File f = findCachedFile(context, login, mailMessageId, from, aInfo);
        return f != null && f.exists();
    }

    public static boolean isCloudAttach(AttachInformation attachment) {
        return attachment instanceof AttachCloud;
    }

    public static boolean isCloudStockAttach(AttachInformation attachment) {
        return attachment instanceof AttachCloudStock;
    }

    /**
     * True when the mime type for the extension mentions "corel"; an unknown extension, with a
     * null mime type, gives false.
     */
    private static boolean isCorelExtension(String extension) {
        String mimetype = MimetypeFactory.getMimetype(extension);
        return mimetype != null && mimetype.contains("corel");
    }

    /**
     * Corel and Photoshop types are excluded even when MimetypeFactory reports them as
     * previewable.
     */
    public static boolean isPreviewSupported(Context context, AttachInformation attachInformation){
        String extension = getFileExtension(context, attachInformation);
        return !(isCorelExtension(extension) || isPhotoshopExtension(extension)) &&
                MimetypeFactory.isPreviewable(extension);
    }

    /**
     * This is a prefix test, not a parent check: "/a/bc/x" counts as inside "/a/b".
     */
    public static boolean isInsideDirectory(@NonNull File folder, File file) {
        return file.getAbsolutePath().startsWith(folder.getAbsolutePath());
    }

    private static boolean isPhotoshopExtension(String extension) {
        String mimetype = MimetypeFactory.getMimetype(extension);
        return mimetype != null && mimetype.contains("photoshop");
    }

    public static boolean isImageAttach(Context context, AttachInformation info) {
        return MimetypeFactory.isImage(getFileExtension(context, info), context);
    }

    /**
     * Pairs a cached file path with the send date of its message.
     */
    public static class AttachFileInfo{
        private final String path;

        private final long sendMsgDate;

        public AttachFileInfo(String path, long sendMsgDate) {
            this.path = path;
            this.sendMsgDate = sendMsgDate;
        }

        public String getPath() {
            return path;
        }

        public long getSendMsgDate() {
            return sendMsgDate;
        }

        /**
         * Equality and hashCode use only the path, so two infos with the same path but different
         * send dates are equal and collapse into one entry in a set.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AttachFileInfo that = (AttachFileInfo) o;
            return path.equals(that.path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }
}
