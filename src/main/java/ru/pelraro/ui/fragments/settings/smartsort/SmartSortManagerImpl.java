package ru.pelraro.ui.fragments.settings.smartsort;

import android.content.Context;
import ru.pelraro.config.Configuration;
import ru.pelraro.util.FolderMatcher;

/**
 * Made by the Hilt modules over the shared services.
 */
public class SmartSortManagerImpl implements SmartSortManager {

    private final Context context;
    private final FolderMatcher folderMatcher;
    private final Configuration configuration;
    private final SmartSortLocalStorageImpl storage;

    public SmartSortManagerImpl(Context context,
            FolderMatcher folderMatcher,
            Configuration configuration,
            SmartSortLocalStorageImpl storage) {
        this.context = context;
        this.folderMatcher = folderMatcher;
        this.configuration = configuration;
        this.storage = storage;
    }
}
