/*
 * Attachment entry for a file reached through a content URI. It reuses the local-file base class
 * for construction and parceling, and changes only how the stream is opened and which source type
 * it reports. CREATOR rebuilds instances from a Parcel through the private Parcel constructor.
 */
package ru.pelraro.logic.content;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileNotFoundException;
import java.io.InputStream;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel =  Level.D, logTag = "MailAttachEntryCloud")
public class MailAttachEntryCloud extends MailAttacheEntryLocalFile {
    private static final Log log = Log.getLog(MailAttachEntryCloud.class);
    public static final Parcelable.Creator<MailAttachEntryCloud> CREATOR = new Parcelable.Creator<MailAttachEntryCloud>() {
        @Override
        public MailAttachEntryCloud createFromParcel(Parcel source) {
            return new MailAttachEntryCloud(source);
        }

        @Override
        public MailAttachEntryCloud[] newArray(int size) {
            return new MailAttachEntryCloud[size];
        }
    };
    private static final long serialVersionUID = 3025112051015168392L;

    public MailAttachEntryCloud(long size, String name, Uri filePath) {
        super(size, name, filePath);
    }

    private MailAttachEntryCloud(Parcel src) {
        super(src);
    }

    public MailAttachEntryCloud(AttachPersistInfo persistInfo) {
        super(persistInfo);
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) {
        InputStream db = null;
        final ContentResolver resolver = context.getContentResolver();
        try
        {
             db = resolver.openInputStream(Uri.parse(getUri()));
        }
        catch (FileNotFoundException e)
        {
            log.d("error", e);
        }
        return db;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.CLOUD;
    }
}
