package ru.pelraro.logic.content;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.my.mail.R;

/**
 * The kinds of attached files the attachment cells tell apart, each with its type icon and the
 * backgrounds of its thumbnail and of its info line.
 */
public enum FileType {
    IMAGE(R.drawable.ic_add_attach_picture, R.color.attach_file_image_background),
    VIDEO(R.drawable.ic_video_leeloo, R.color.attach_file_video_background),
    AUDIO(R.drawable.ic_add_attach_file, R.color.attach_file_audio_background),
    DOCUMENT(R.drawable.ic_add_attach_file, R.color.attach_file_document_background),
    ARCHIVE(R.drawable.ic_folder_archive, R.color.attach_file_archive_background),
    OTHER(R.drawable.ic_add_attach_file, R.color.attach_file_other_background);

    @DrawableRes
    private final int iconRes;
    @ColorRes
    private final int thumbnailBackgroundRes;

    FileType(@DrawableRes int iconRes, @ColorRes int thumbnailBackgroundRes) {
        this.iconRes = iconRes;
        this.thumbnailBackgroundRes = thumbnailBackgroundRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public int getThumbnailBackgroundRes() {
        return thumbnailBackgroundRes;
    }

    public int getInfoBackgroundRes() {
        return R.color.attach_file_info_background;
    }
}
