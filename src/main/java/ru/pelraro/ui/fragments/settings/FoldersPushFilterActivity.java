/*
 * Lists push filters of one type, in sections grouped by account. When filters load, the group
 * filter for the current type is refreshed, its items are put into per-account lists in
 * filtersByAccount, and the sectioned adapter is either rebuilt, if the set of accounts changed,
 * or has each account's list replaced in place. The sectioned adapter keeps one single-list
 * adapter per account in a map whose key set is compared against filtersByAccount to choose
 * between the two paths. filtersByAccount is created before super.onCreate, so the map already
 * exists during the superclass's creation.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.IterableUtils;

import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FoldersPushFilterActivity", logLevel = Level.D)
public class FoldersPushFilterActivity extends SocialPushFilterActivity {

    private PushFilterSectionedAdapter sectionedAdapter;
    private Map<String, List<PushFilterItem>> filtersByAccount;

    /**
     * Every element is cast to PushFilterItem. The map is cleared first so each load starts fresh.
     * For example, items from accounts a, b, a give {a: [first, third], b: [second]}, and each
     * list keeps the load order.
     */
    private void groupFiltersByAccount(FilterAccessor filterAccessor) {
        List pushFilters = filterAccessor.get(pushFilter.getFilterType());
        filtersByAccount.clear();
        IterableUtils.forEach(pushFilters, new Closure<PushFilter>() {
            @Override
            public void execute(PushFilter item) {
                PushFilterItem filterItem = (PushFilterItem) item;
                List<PushFilterItem> pushFilterItems = filtersByAccount.get(filterItem.getAccount());
                if (pushFilterItems == null) {
                    pushFilterItems = new ArrayList<PushFilterItem>();
                    filtersByAccount.put(filterItem.getAccount(), pushFilterItems);
                }
                pushFilterItems.add(filterItem);
            }
        });
    }

    private void rebuildAdapter() {
        sectionedAdapter = new PushFilterSectionedAdapter(this);
        for (Map.Entry<String, List<PushFilterItem>> entry : filtersByAccount.entrySet()) {
            sectionedAdapter.addSection(entry.getKey(), entry.getValue());
        }
        setListAdapter(sectionedAdapter);
    }

    private void updateAdapter() {
        // Set.equals compares contents, so the HashMap key set and the TreeMap key set match when
        // the same accounts are present. A new or removed account forces a full rebuild; otherwise
        // only the item lists are swapped.
        if (sectionedAdapter.isProfilesChanged(filtersByAccount.keySet())) {
            rebuildAdapter();
        } else {
            updateSections();
        }
        // Notifies in both branches so the list redraws either way.
        sectionedAdapter.notifyDataSetChanged();
    }

    private void updateSections() {
        for (Map.Entry<String, List<PushFilterItem>> entry : filtersByAccount.entrySet()) {
            sectionedAdapter.updateSection(entry.getKey(), entry.getValue());
        }
    }

    @Override
    protected void setupAdapter() {
        // Starts with an empty adapter; sections are added once filters load.
        sectionedAdapter = new PushFilterSectionedAdapter(this);
        setListAdapter(sectionedAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        filtersByAccount = new HashMap<String, List<PushFilterItem>>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFiltersLoaded(FilterAccessor filterAccessor) {
        // Replaces pushFilter with the group filter before grouping; the grouping step reads its
        // filter type.
        pushFilter = filterAccessor.getGroupFilter(pushFilter.getFilterType());
        groupFiltersByAccount(filterAccessor);
        updateAdapter();
        updateEmptyState();
    }

    private static class PushFilterSectionedAdapter extends SectionedListAdapter {

        /**
         * Adapter per account name; its key set is what isProfilesChanged compares.
         */
        private Map<String, PushFilterSingleAdapter> singleAdapters = new TreeMap<String, PushFilterSingleAdapter>();

        private PushFilterSectionedAdapter(Context context) {
            super(context, true);
        }

        private void addSection(String profile, List<PushFilterItem> items) {
            final PushFilterSingleAdapter pushFilterSingleAdapter = new PushFilterSingleAdapter(getContext(), items);
            Section section = new Section(profile, pushFilterSingleAdapter, true);
            singleAdapters.put(profile, pushFilterSingleAdapter);
            addSection(section);
        }

        private boolean isProfilesChanged(Set<String> accountsSet) {
            return !singleAdapters.keySet().equals(accountsSet);
        }

        private void updateSection(String profile, List<PushFilterItem> items) {
            // Called only after the key sets were found equal, so every profile passed here
            // already has an adapter and get does not return null.
            singleAdapters.get(profile).updateItems(items);
        }

        @Override
        protected View getSectionView(String caption, int section, View convertView, ViewGroup parent) {
            // Inflates a header only when there is no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.folder_push_preference_header, parent, false);
            }
            final TextView text = (TextView) convertView.findViewById(com.vk.qr.R.id.title);
            text.setText(caption);
            return convertView;
        }
    }

    /**
     * Sets one enabled flag on each section adapter it is applied to; set the field before
     * applying it.
     */
    static class SectionItemsEnabler implements Closure<PushFilterSingleAdapter> {

        boolean enabled;

        @Override
        public void execute(PushFilterSingleAdapter section) {
            section.setItemsEnabled(this.enabled);
        }
    }

}
