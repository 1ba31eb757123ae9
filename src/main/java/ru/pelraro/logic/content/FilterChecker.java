/*
 * Decides whether a folder id is filtered, using a set of ids fixed at construction. The set holds
 * the item ids of FOLDER-type push filters that pass the PushFilterByParams selection for the
 * given login, plus a fixed list of system folder ids. Later lookups are plain set membership, so
 * changes to the filters after construction are not seen.
 */
package ru.pelraro.logic.content;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterItem;

public class FilterChecker {
    private final Set<Long> folderIds;

    public FilterChecker(FilterAccessor filterAccessor, final String login) {
        folderIds = new HashSet<Long>();
        List<PushFilterItem> allFolderIds = filterAccessor.get(PushFilter.Type.FOLDER);
        // Keeps only the folder filter items that pass PushFilterByParams for this login, then
        // maps each one to its item id. The HashSet drops duplicate ids.
        Collection<PushFilterItem> filteredFolders = ListUtils.select(allFolderIds,
                new FilterAccessor.PushFilterByParams(login, false));
        Collection<Long> filterIds = CollectionUtils.collect(filteredFolders, FilterAccessor.CONVERTER_FILTERS_TO_ITEM_ID);
        folderIds.addAll(filterIds);
        // Called after the filter ids are added, so the system ids are in the set regardless of
        // whether any filter names them.
        addSystemFolderIds();
    }

    // service folders that are always treated as filtered
    private void addSystemFolderIds() {
        folderIds.add(500001L);
        folderIds.add(500000L);
        folderIds.add(950L);
        folderIds.add(MailBoxFolder.trashFolderId());
        folderIds.add(500006L);
    }

    public boolean isFolderFiltered(long folderId) {
        return folderIds.contains(folderId);
    }
}
