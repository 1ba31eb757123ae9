package ru.pelraro.ui.attachmentsgallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;

/**
 * An attachment handed to the gallery, with where its thumbnail was on the mail screen (null when
 * it was not on screen).
 */
public class AttachHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    @NonNull
    private final AttachInformation attach;
    @Nullable
    private final AttachmentGalleryActivity.PreviewInfo previewInfo;

    /**
     * The mail screen also says whether the attachment is the one the gallery opens on; the gallery
     * is handed that one only, so it is not kept.
     */
    public AttachHolder(@NonNull AttachInformation attach, @Nullable AttachmentGalleryActivity.PreviewInfo previewInfo,
                        boolean current) {
        this.attach = attach;
        this.previewInfo = previewInfo;
    }

    @NonNull
    public AttachInformation getAttach() {
        return attach;
    }

    @Nullable
    public AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
        return previewInfo;
    }
}
