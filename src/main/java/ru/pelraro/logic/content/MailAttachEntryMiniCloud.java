/*
 * Attachment entry that is not local, built from a size, a name, a file URI and a thumbnail URI,
 * all handed to the base class. It offers no content of its own: getInputStreamBlocking and getCid
 * both return null, isLocal is false, and its type is "attach". CREATOR restores instances from a
 * Parcel through the private constructor.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel =  Level.D, logTag = "MailAttachEntryMiniCloud")
public class MailAttachEntryMiniCloud extends MailAttacheEntry {
    public static final Parcelable.Creator<MailAttachEntryMiniCloud> CREATOR = new Parcelable.Creator<MailAttachEntryMiniCloud>() {
        @Override
        public MailAttachEntryMiniCloud createFromParcel(Parcel source) {
            return new MailAttachEntryMiniCloud(source);
        }

        @Override
        public MailAttachEntryMiniCloud[] newArray(int size) {
            return new MailAttachEntryMiniCloud[size];
        }
    };
    private static final Log log = Log.getLog(MailAttachEntryMiniCloud.class);
    private static final long serialVersionUID = 3025112051215168392L;

    public MailAttachEntryMiniCloud(long size, String name, String fileUri, String cloudThumbUri) {
        super(size, name, fileUri, cloudThumbUri);
    }

    private MailAttachEntryMiniCloud(Parcel src) {
        super(src);
    }

    public MailAttachEntryMiniCloud(AttachPersistInfo persistInfo) {
        super(persistInfo);
    }

    @Override
    public String getCid() {
        return null;
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) throws IOException {
        // Callers receive null here, not a stream or an exception, so they must handle that case.
        return null;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.MINICLOUD;
    }

    @Override
    public String getType() {
        return "attach";
    }

    @Override
    public boolean hasThumbnail() {
        // A thumbnail is reported whenever getUri is non-null, whatever the URI points to.
        return getUri() != null;
    }

    @Override
    public boolean isLocal() {
        return false;
    }
}
