package ru.pelraro.logic.content;

import android.net.Uri;
import android.os.Parcelable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * What the app knows of one attachment of a mail (local, cloud, stock or link), enough to show,
 * download and send it.
 */
public interface AttachInformation extends Parcelable, Serializable, AttachableEntity {

    String getFullName();

    String getUri();

    String getContentType();

    long getContentLength();

    long getFileSizeInBytes();

    boolean isEmpty();

    boolean hasThumbnail();

    /**
     * True when the data behind the attachment may still change, so it must not be cached.
     */
    boolean isUnstableData();

    UploadType getUploadType();

    /**
     * Drops what need not go into a saved state.
     */
    void trimForSerialization();

    Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException;
}
