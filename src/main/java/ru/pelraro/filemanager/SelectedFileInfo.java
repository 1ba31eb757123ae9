/*
 * A serializable record of a picked media file, built directly from a Thumbnail by fromThumbnail.
 * Identity rests on the media store id alone, so two infos with the same id but different paths or
 * sizes are equal and hash alike.
 */
package ru.pelraro.filemanager;

import java.io.Serializable;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * A media file the user picked: its media store id, path, content uri and size. Two infos are the
 * same file when their ids match.
 */
public class SelectedFileInfo implements Serializable {

    /**
     * The serial version is fixed; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6313203473629251317L;

    private final long id;
    private final String path;
    private final String contentUri;
    private final long size;

    public SelectedFileInfo(long id, String path, String contentUri, long size) {
        this.id = id;
        this.path = path;
        this.contentUri = contentUri;
        this.size = size;
    }

    public static SelectedFileInfo fromThumbnail(Thumbnail thumbnail) {
        // For a MediaThumbnail, the path is the DATA path recovered from its file uri.
        return new SelectedFileInfo(thumbnail.getId(), thumbnail.getSource().getPath(), thumbnail.getContentUri(),
                thumbnail.getSize());
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getContentUri() {
        return contentUri;
    }

    public long getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectedFileInfo && ((SelectedFileInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        // Uses the same folding as Long.hashCode, XORing the high 32 bits into the low, which
        // keeps it consistent with equals comparing ids only.
        return (int) (id ^ (id >>> 32));
    }
}
