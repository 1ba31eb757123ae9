package ru.pelraro.ui.attachmentsgallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;

/**
 * An attachment handed to the gallery, with where its thumbnail was on the mail screen (null when
 * it was not on screen) and whether it is the one the gallery opens on.
 */
public class AttachHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    @NonNull
    private final AttachInformation attach;
    @Nullable
    private final AttachmentGalleryActivity.PreviewInfo previewInfo;
    private final boolean current;

    public AttachHolder(@NonNull AttachInformation attach, @Nullable AttachmentGalleryActivity.PreviewInfo previewInfo,
                        boolean current) {
        this.attach = attach;
        this.previewInfo = previewInfo;
        this.current = current;
    }

    @NonNull
    public AttachInformation getAttach() {
        return attach;
    }

    @Nullable
    public AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    public boolean isCurrent() {
        return current;
    }
}
