package ru.pelraro.ui.attachmentsgallery;

import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;

/**
 * An attachment opened in the gallery, with where its thumbnail was on the mail's screen (null
 * when it was off screen or had none), so that the gallery can open from it.
 */
public class AttachHolder implements Serializable {

    private static final long serialVersionUID = -3521863301842264571L;

    private final AttachInformation attach;
    @Nullable
    private final AttachmentGalleryActivity.PreviewInfo previewInfo;
    private final boolean visible;

    public AttachHolder(AttachInformation attach, @Nullable AttachmentGalleryActivity.PreviewInfo previewInfo, boolean visible) {
        this.attach = attach;
        this.previewInfo = previewInfo;
        this.visible = visible;
    }

    public AttachInformation getAttach() {
        return attach;
    }

    @Nullable
    public AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    /**
     * True when the attachment was in sight on the mail's screen when the gallery was opened.
     */
    public boolean isVisible() {
        return visible;
    }
}
