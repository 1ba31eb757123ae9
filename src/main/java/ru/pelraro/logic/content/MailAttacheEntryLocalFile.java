/*
 * Represents an attachment read from the device, given as a content uri or a file uri, with an
 * optional content id. Opening content uses the ContentResolver for content uris and a
 * FileInputStream for the rest, and returns null instead of throwing when the target can't be
 * opened. The content id is parcelled after the base fields as an int flag followed by the string.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;

public class MailAttacheEntryLocalFile extends MailAttacheEntry {

    private static final long serialVersionUID = 1041914181381369740L;

    /**
     * Null when built from a plain Uri or when none was given; getCid then returns null.
     */
    private final String mCid;

    public MailAttacheEntryLocalFile(long size, String name, String filePath, String uri, String cid) {
        super(size, name, filePath, uri);
        mCid = cid;
    }

    /**
     * Reads the int flag and optional cid only after super has consumed the base fields, mirroring
     * writeToParcel below.
     */
    protected MailAttacheEntryLocalFile(Parcel source) {
        super(source);
        mCid = source.readInt() > 0 ? source.readString() : null;
    }

    /**
     * Uses uri.toString() as both uri and file path, so equality follows the uri text.
     */
    public MailAttacheEntryLocalFile(long size, String name, Uri uri) {
        super(size, name, uri.toString());
        mCid = null;
    }

    public MailAttacheEntryLocalFile(AttachPersistInfo info) {
        super(info);
        mCid = info.getCid();
    }

    /**
     * True only for image or video extensions, checked in lower case, so "IMG.JPG" counts like
     * "img.jpg"; no extension gives false.
     */
    @Override
    public boolean hasThumbnail() {
        final String fileName = getFullName();
        final String fileExt = FileUtils.getExtension(fileName);
        if (fileExt == null) {
            return false;
        }
        return MimetypeFactory.isImage(fileExt.toLowerCase()) || MimetypeFactory.isVideo(fileExt.toLowerCase());
    }

    /**
     * Needs a non-null uri to parse; content uris go to the resolver and other schemes to the file
     * path branch.
     */
    @Override
    public InputStream getInputStreamBlocking(Context context) {
        final Uri uri = Uri.parse(getUri());
        if (UriUtils.isContentUri(uri)) {
            return openContentStream(context, uri);
        }
        return getInputStreamBlocking(context, getUri());
    }

    /**
     * A missing target is printed and yields null, so callers must check the result.
     */
    private InputStream openContentStream(Context context, Uri uri) {
        InputStream result = null;
        try {
            result = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null in three cases: the uri text fails URI parsing, the file can't be opened, or
     * DirectoryRepository reports the path as an existing account directory. File(URI) accepts
     * only absolute file-scheme uris and throws IllegalArgumentException for others, which reaches
     * the caller.
     */
    protected InputStream getInputStreamBlocking(Context context, String uri) {
        FileInputStream result = null;
        try {
            final File file = new File(new URI(uri));
            if (Locator.from(context).locate(DirectoryRepository.class).isAccountDirExists(file.getPath())) {
                return null;
            }
            result = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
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
        return SourceType.LOCAL;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public String getCid() {
        return mCid;
    }

    /**
     * Writes 0 for no cid, or 1 then the cid, after the base fields; the Parcel constructor treats
     * any value above zero as present.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (mCid == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(mCid);
        }
    }

    public static final Creator<MailAttacheEntryLocalFile> CREATOR = new Creator<MailAttacheEntryLocalFile>() {
        @Override
        public MailAttacheEntryLocalFile createFromParcel(Parcel source) {
            return new MailAttacheEntryLocalFile(source);
        }

        @Override
        public MailAttacheEntryLocalFile[] newArray(int size) {
            return new MailAttacheEntryLocalFile[size];
        }
    };
}
