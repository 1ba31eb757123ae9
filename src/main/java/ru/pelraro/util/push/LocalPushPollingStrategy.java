package ru.pelraro.util.push;

import android.content.Context;

import java.util.Collection;

/**
 * Chooses the folders of an account that local push polling checks for new mail.
 */
public interface LocalPushPollingStrategy {

    Collection<Long> getCheckedFolders(Context context, String account);
}
