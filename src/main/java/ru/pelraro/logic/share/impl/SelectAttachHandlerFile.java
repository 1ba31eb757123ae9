/*
 * Attaches a local file named by a file-scheme intent. canHandle logs the data, scheme and type,
 * and matches only when data exists and the scheme is "file". handle picks a path from the URI.
 * attachFiles then builds local entries, skipping paths the directory repository reports as
 * account directories and paths inside the app's data directory. It finally replaces the builder's
 * attachments with what remains.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(
        logLevel = Level.D,
        logTag = "SelectAttachHandlerFile")
public class SelectAttachHandlerFile extends BaseIntentHandler {
    private static final Log LOG = Log.getLog(SelectAttachHandlerFile.class);

    protected SelectAttachHandlerFile(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    private void attachFiles(String... fileUrls) {
        final DirectoryRepository dirRepository = Locator.from(context).locate(DirectoryRepository.class);
        final ArrayList<MailAttacheEntry> entries = new ArrayList<>();
        for (String fileUrl : fileUrls) {
            // A path is attached only when it passes both checks. For example, a file under the
            // app's data directory is skipped.
            if (!dirRepository.isAccountDirExists(fileUrl) && !isInAppDataDir(fileUrl)) {
                entries.add(createLocalEntry(fileUrl));
            }
        }
        // The list is set even when every path was skipped, so the builder then holds an empty
        // attachment list.
        parametersBuilder.setAttachments(entries);
    }

    private boolean isInAppDataDir(String fileUrl) {
        try {
            final String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            final String path = new File(fileUrl).getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links before comparing. The separator
            // suffix keeps a sibling like "/data/app10" from matching the data directory
            // "/data/app1".
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            LOG.d("Unable to resolve path " + fileUrl);
            // A path that cannot be resolved is treated as inside the data directory and so is not
            // attached.
            return true;
        }
    }

    private MailAttacheEntry createLocalEntry(String filename) {
        final File file = new File(filename);
        final Uri fileUri = Uri.fromFile(file);
        String fileUriStr = fileUri == null ? "" : fileUri.toString();
        // File.length gives 0 for a file that does not exist.
        return new MailAttacheEntryLocalFile(file.length(), file.getName(), file.getAbsolutePath(), fileUriStr, null);
    }

    @Override
    void handle() {
        final Uri uri = getIntent().getData();
        // When the decoded path names an existing file it is used. Otherwise the full URI string
        // is passed on as the file name.
        if (new File(uri.getPath()).exists()) {
            attachFiles(uri.getPath());
        } else {
            attachFiles(uri.toString());
        }
    }

    @Override
    boolean canHandle(Intent intent) {
        boolean handle = false;

        if (intent.getData() != null) {
            LOG.d("HandlerFile suitsIntent intent.getData()" + intent.getData());
            LOG.d("HandlerFile suitsIntent intent.getScheme()" + intent.getScheme());
            LOG.d("HandlerFile suitsIntent intent.getType()" + intent.getType());
            // The scheme test is exact and case-sensitive.
            handle = "file".equals(intent.getScheme());
        }
        return handle;
    }
}
