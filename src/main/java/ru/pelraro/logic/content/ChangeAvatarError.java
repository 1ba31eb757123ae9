/*
 * Maps each avatar-change failure to the string resource that holds its user-facing message;
 * getResId returns that resource id for display.
 */
package ru.pelraro.logic.content;

import com.my.mail.R;

public enum ChangeAvatarError {

    NO_IMAGES_SEND(R.string.avatar_error_req_any),
    AVATAR_FILE_SIZE_LIMIT_EXCEEDED(R.string.avatar_error_file_size),
    AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED(R.string.avatar_error_image_size),
    PHOTO_TOO_SMALL(R.string.avatar_error_photo_too_small),
    UNKNOWN_FORMAT(R.string.avatar_error_unknow_format),
    UNKNOWN_ERROR(R.string.avatar_operation_fail);

    /**
     * Android string resource id, fixed per constant.
     */
    private final int mErrorResId;

    ChangeAvatarError(int msgResId) {
        mErrorResId = msgResId;
    }

    public int getResId() {
        return mErrorResId;
    }
}
