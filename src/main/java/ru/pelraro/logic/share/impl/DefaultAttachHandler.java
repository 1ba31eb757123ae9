/*
 * Turns the EXTRA_STREAM of a send intent into attachment entries on the shared builder. canHandle
 * decides whether the intent is a pure attachment share and whether it holds one Uri or a list,
 * recording the answer in singleStream. handle routes each Uri through checkAndAddUri, which drops
 * relative URIs and account-directory paths and grants read permission on content URIs. vCards are
 * read directly, and other types go to an AttachEntryExtractor. A SecurityException while reading
 * is stored on the builder instead of being thrown.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.UriUtils;

class DefaultAttachHandler extends BaseIntentHandler {

    private static final Log LOG = Log.getLog(DefaultAttachHandler.class);

    /**
     * Set by canHandle and read by handle, so handle is only valid after canHandle has returned
     * true, which handleIntent ensures.
     */
    private boolean singleStream;

    protected DefaultAttachHandler(NewMailParameters.Builder builder, Context context) {
        super(builder, context);
    }

    private void grantUriPermissionIfNeeded(Uri uri) {
        boolean isContentUri = UriUtils.isContentUri(uri);
        if (!isContentUri) {
            return;
        }

        boolean canGrant = SdkUtils.isUriPermissionGrantSupported();
        if (canGrant) {
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private void checkAndAddUri(ArrayList<MailAttacheEntry> result, Uri uri, String mime) {
        LOG.d("checkUriAndGetAbsolutePath: uri=" + uri);
        DirectoryRepository repository = Locator.from(context).locate(DirectoryRepository.class);

        // A relative Uri has no scheme and is skipped. The intent's single MIME type is applied to
        // every Uri it carries.
        if ((uri.isRelative() || repository.isAccountDirExists(uri.getPath()))) {
            return;
        }

        grantUriPermissionIfNeeded(uri);

        if ("text/x-vcard".equals(mime)) {
            extractVcard(result, uri);
        } else {
            addEntryFromUri(result, uri);
        }
    }

    private void addEntryFromUri(ArrayList<MailAttacheEntry> result, Uri uri) {
        AttachEntryExtractor extractor = createExtractor(context, result, uri);
        extractor.extract();
    }

    /**
     * Queries all columns and uses the first row. A null cursor or an empty result adds nothing.
     */
    private void extractVcard(ArrayList<MailAttacheEntry> result, Uri uri) {
        LOG.d("extractVcards");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getColumnNames();
                long fileSize = CursorUtils.getSize(cursor);
                final String attachName = CursorUtils.getDisplayName(uri, cursor);

                String uriString = (uri == null) ? "" : uri.toString();
                result.add(new MailAttacheEntryRemote(fileSize, attachName, uriString));
                LOG.d("extractVcards: vcard added");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets attachments only when at least one entry was produced. Otherwise the builder keeps
     * whatever list it already had.
     */
    private boolean handleSingleStream(Bundle extras, String mime) {
        Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
        ArrayList<MailAttacheEntry> result = new ArrayList<>();
        checkAndAddUri(result, uri, mime);
        LOG.d("handleAttachmentsFromSend: result size is " + result.size());
        if (!result.isEmpty()) {
            parametersBuilder.setAttachments(result);
            return true;
        }
        return false;
    }

    /**
     * Entries reach the builder only after every Uri is processed. A SecurityException part way
     * through leaves none of them set.
     */
    private boolean handleMultipleStreams(Intent send, String mime) {
        ArrayList<MailAttacheEntry> result = new ArrayList<>();
        Iterable<Uri> uriList = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        for (Uri uri : uriList) {
            checkAndAddUri(result, uri, mime);
        }

        if (!result.isEmpty()) {
            parametersBuilder.setAttachments(result);
            return true;
        }
        return false;
    }

    /**
     * True makes canHandle decline intents that also carry subject or text. A subclass returning
     * true from isAttachmentsDisabled switches this rule off.
     */
    private boolean shouldIgnoreExtras(Bundle extras) {
        return !isAttachmentsDisabled() && (extras.containsKey(Intent.EXTRA_SUBJECT) || extras.containsKey(Intent.EXTRA_TEXT));
    }

    @Override
    boolean canHandle(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras == null) {
            return false;
        }

        if (shouldIgnoreExtras(extras)) {
            return false;
        }

        if (extras.containsKey(Intent.EXTRA_STREAM) && extras.get(Intent.EXTRA_STREAM) != null) {
            // ACTION_SEND, or any action whose stream value is not an ArrayList, counts as one
            // Uri. For example, ACTION_SEND_MULTIPLE carrying a lone Uri takes the single path.
            // Only ACTION_SEND_MULTIPLE with a list takes the multiple path.
            if (Intent.ACTION_SEND.equals(intent.getAction()) || !(extras.get(Intent.EXTRA_STREAM) instanceof ArrayList)) {
                singleStream = true;
                return true;
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                singleStream = false;
                return true;
            }
        }
        return false;
    }

    @Override
    void handle() {
        String mime = getIntent().getType();
        try {
            if (singleStream) {
                handleSingleStream(getIntent().getExtras(), mime);
            } else {
                handleMultipleStreams(getIntent(), mime);
            }
        } catch (SecurityException se) {
            LOG.d(se.getMessage(), se);
            // The error is kept on the builder so that code reading the built parameters can see
            // that reading failed.
            parametersBuilder.setParsingException(se);
        }
    }

    /**
     * Factory hook. Overriding it changes how URIs other than vCards become entries.
     */
    AttachEntryExtractor createExtractor(Context context, ArrayList<MailAttacheEntry> result, Uri uri) {
        return new AttachEntryExtractor(context, result, uri);
    }

    /**
     * Hook for subclasses. Returning false keeps the subject-and-text rule in shouldIgnoreExtras
     * active.
     */
    protected boolean isAttachmentsDisabled() {
        return false;
    }

}
