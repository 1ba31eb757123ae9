/*
 * Represents an attachment known only by a uri, which also serves as its file path. Its content is
 * opened through the ContentResolver, it reports itself as not local and it never has a content
 * id. It adds no fields of its own, so parcelling is the base layout alone.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import java.io.FileNotFoundException;
import java.io.InputStream;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.utils.FileUtils;

public class MailAttacheEntryRemote extends MailAttacheEntry {

    private static final long serialVersionUID = -4843507587919719715L;

    public MailAttacheEntryRemote(long size, String name, String uri) {
        super(size, name, uri);
    }

    /**
     * Reads only the base fields, since writeToParcel is inherited unchanged.
     */
    private MailAttacheEntryRemote(Parcel source) {
        super(source);
    }

    public MailAttacheEntryRemote(AttachPersistInfo info) {
        super(info);
    }

    /**
     * Same rule as local files: an image or video extension, compared in lower case, means a
     * thumbnail; no extension means none.
     */
    @Override
    public boolean hasThumbnail() {
        final String fileName = getFullName();
        final String fileExt = FileUtils.getExtension(fileName);
        if (fileExt == null) {
            return false;
        }
        final String toLowerCase = fileExt.toLowerCase();
        return MimetypeFactory.isImage(toLowerCase) || MimetypeFactory.isVideo(toLowerCase);
    }

    /**
     * Any uri the resolver can't open yields null instead of an exception.
     */
    @Override
    public InputStream getInputStreamBlocking(Context context) {
        InputStream result = null;
        try {
            result = context.getContentResolver().openInputStream(Uri.parse(getUri()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getType() {
        return TYPE_ATTACH;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.REMOTE;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public String getCid() {
        return null;
    }

    public static final Creator<MailAttacheEntryRemote> CREATOR = new Creator<MailAttacheEntryRemote>() {
        @Override
        public MailAttacheEntryRemote createFromParcel(Parcel source) {
            return new MailAttacheEntryRemote(source);
        }

        @Override
        public MailAttacheEntryRemote[] newArray(int size) {
            return new MailAttacheEntryRemote[size];
        }
    };
}
