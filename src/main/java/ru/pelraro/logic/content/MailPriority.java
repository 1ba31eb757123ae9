/*
 * Three priority levels, each with an icon resource and a visibility flag, plus a parser to and
 * from raw integer codes.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import com.my.mail.R;

public enum MailPriority {
    HIGH(R.drawable.ic_list_important, true),
    /**
     * Has no icon: the -1 resource id is paired with a hidden flag, so check isIconVisible before
     * using the id.
     */
    NORMAL(-1, false),
    LOW(R.drawable.ic_list_no_important, true);

    private final int mImageResId;
    private final boolean mVisible;

    MailPriority(int imageResId, boolean visible) {
        mImageResId = imageResId;
        mVisible = visible;
    }

    public int getIconImageResId() {
        return mImageResId;
    }

    public boolean isIconVisible() {
        return mVisible;
    }

    public static class Parser {
        @NonNull
        public MailPriority fromRawValue(int rawValue) {
            // Only 1 and 5 are recognised; every other value, including 3, maps to NORMAL. So raw
            // 2 reads as NORMAL and writes back as 3.
            switch (rawValue) {
                case 1:
                    return MailPriority.HIGH;
                case 5:
                    return MailPriority.LOW;
                case 3:
                default:
                    return MailPriority.NORMAL;
            }
        }

        public int toRawValue(MailPriority priority) {
            // priority must not be null, because switching on a null enum throws
            // NullPointerException.
            switch (priority) {
                case HIGH:
                    return 1;
                case LOW:
                    return 5;
                case NORMAL:
                default:
                    return 3;
            }
        }
    }
}
