package ru.pelraro.ui.cloud.utils;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.CloudQuotaSize;
import ru.pelraro.logic.content.UserMailCloudInfo;

/**
 * Helpers for showing the state of the mailbox's cloud.
 */
public final class CloudUtils {

    private CloudUtils() {
    }

    /**
     * The quota counts cloud files and mail together: no space is left when the server reports the
     * quota exceeded or when that usage reaches the total.
     */
    @NonNull
    public static CloudQuotaSize getQuotaSizeInfo(@NonNull UserMailCloudInfo cloudInfo) {
        long used = cloudInfo.getUsedBytes() + cloudInfo.getUsedMailBytes();
        if (cloudInfo.isOverQuota() || used >= cloudInfo.getTotalBytes()) {
            return CloudQuotaSize.NO_SPACE;
        }
        return CloudQuotaSize.ENOUGH_SPACE;
    }
}
