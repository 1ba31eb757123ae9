package ru.pelraro.logic.content.ad.impl.filter;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.CollectionFilter;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;

/**
 * Keeps the banner contents whose location admits the folder: the folder is in the location's
 * folders (when it names any) and not among those it keeps out. Without a folder, all are kept.
 */
public class AdLocationFolderCollectionFilter implements CollectionFilter<BannersContent> {

    @Nullable
    private final Long folderId;

    public AdLocationFolderCollectionFilter(@Nullable Long folderId) {
        this.folderId = folderId;
    }

    @Override
    public Collection<BannersContent> filter(Collection<BannersContent> items) {
        if (folderId == null) {
            return items;
        }
        List<BannersContent> result = new ArrayList<>();
        for (BannersContent content : items) {
            AdLocation location = content.getLocation();
            if (location == null || ((location.getFilter().isEmpty() || location.getFilter().contains(folderId))
                    && !location.getExclude().contains(folderId))) {
                result.add(content);
            }
        }
        return result;
    }
}
