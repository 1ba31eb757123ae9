/*
 * Creates the PDF file a print job writes into, and opens it write-only. openFileDescriptor names
 * the file from the app name and the sanitized subject, or from a default when that is empty. It
 * adds a number to make the name unique in the legacy directory, creates the file, and retries
 * once with the default name if the open fails. The parent directory is then kept for
 * getOutputDirectory, which returns null until openFileDescriptor has run.
 */
package ru.pelraro.util.printing;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.my.mail.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "OutFileFactory")
public class OutFileFactory {

    private static final Log log = Log.getLog(OutFileFactory.class);

    private final String subject;
    private final Context context;
    private String outputDirectory;

    public OutFileFactory(String subject, Context context) {
        this.subject = subject;
        this.context = context;
    }

    private String sanitizeFileName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // In the Java regex, \\/ is an escaped slash, so runs of / ? : | * < > are removed:
            // "Re: a/b" becomes "Re ab".
            return fileName.replaceAll("[\\/?:|*<>]+", "");
        }
        return fileName;
    }

    private File createDefaultFile() {
        String fileName = uniqueFileName(getDefaultFileName());
        File file = createFile(fileName);
        return file;
    }

    private File createFile(String fileName) {
        File dir = DirectoryRepository.from(context).getLegacyDir();
        File file = new File(dir, fileName);
        if (!file.exists()) {
            try {
                // A creation failure is only logged; the File is still returned, and the later
                // open has to cope.
                file.createNewFile();
            } catch (IOException e) {
                log.e("can not create new pdf file", e);
            }
        }
        return file;
    }

    private String getDefaultFileName() {
        String defaultPrintedFileName = "Letter";
        return buildFileName(defaultPrintedFileName);
    }

    private String buildFileName(String subject) {
        // For subject "Report", this gives the app name followed by " - Report.pdf".
        return new StringBuilder(context.getString(R.string.app_name))
                .append(" - ").append(sanitizeFileName(subject))
                .append(".pdf").toString();
    }

    private String uniqueFileName(String filename) {
        File dir = DirectoryRepository.from(context).getLegacyDir();
        String filepath = new StringBuilder(dir.getAbsolutePath())
                .append(File.separator)
                .append(filename).toString();
        File file = new File(filepath);
        int count = 1;
        // Counts up from 1 through appendNumberToFileName until a name is free in the directory;
        // only the bare name is returned, and createFile joins it to the same directory.
        while (file.exists()) {
            file = new File(dir, AttachmentHelper.appendNumberToFileName(filename, count++));
        }
        return file.getName();
    }

    public ParcelFileDescriptor openFileDescriptor() {
        String fileName = sanitizeFileName(subject);
        File file;
        // A subject that is empty after sanitizing, such as "???", takes the "Letter" default
        // name.
        if (!TextUtils.isEmpty(fileName)) {
            String newFileName = uniqueFileName(buildFileName(fileName));
            file = createFile(newFileName);
        } else {
            String newFileName = uniqueFileName(getDefaultFileName());
            file = createFile(newFileName);
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY);
        } catch (FileNotFoundException fnfEx) {
            log.d("error creating file descriptor by subj", fnfEx);
            // The retry uses a new default-named file only if the failed one was deleted;
            // otherwise, the same file is opened again.
            boolean deleteSucceed = file.delete();
            if (deleteSucceed) {
                file = createDefaultFile();
            } else {
                log.d("error delete file", fnfEx);
            }
            try {
                parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY);
            } catch (FileNotFoundException fnfEx2) {
                // If this second open also fails, the method returns null.
                log.d("error creating file descriptor by default name", fnfEx2);
            }
        }
        // Recorded whichever path was taken, even when the returned descriptor is null.
        outputDirectory = file.getParentFile().getAbsolutePath();
        return parcelFileDescriptor;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }
}
