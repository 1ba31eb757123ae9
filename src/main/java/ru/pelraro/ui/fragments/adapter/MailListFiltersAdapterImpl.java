/*
 * Backs the mailbox filter selector. It builds the filter list once from configuration, drops
 * feature-gated filters when the HTTP primary feature is off, and tracks the chosen filter by
 * index. Changing the index redraws the list and reports the new filter to analytics, while
 * setFolder resets the index to 0 only when the folder identity really changes. getView draws each
 * filter's view for the current folder, getDropDownView marks the entry equal to the selected
 * filter, and getMaxFilterWidth returns the widest entry in either state.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.filter.ConfigFilterConfigurationFactory;
import ru.pelraro.ui.fragments.mailbox.filter.Filter;
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils;
import ru.pelraro.ui.fragments.mailbox.filter.FiltersCreator;
import ru.pelraro.ui.fragments.mailbox.filter.FiltersCreatorImpl;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "MailListFiltersAdapterImpl")
public class MailListFiltersAdapterImpl extends BaseAdapter implements MailListFiltersAdapter {

    private static final Log LOG = Log.getLog(MailListFiltersAdapterImpl.class);
    private final Context context;
    private final FiltersCreator filtersCreator;
    private final LayoutInflater inflater;
    private final List<Filter> filters;
    private final ToolbarConfiguration toolbarConfiguration;

    private MailBoxFolder folder;
    /**
     * Index into filters; position 0 is the default filter that isDefaultFilter and resetFilter
     * rely on.
     */
    private int selectedPosition = 0;

    public MailListFiltersAdapterImpl(Context context, MailBoxFolder folder, ToolbarConfiguration toolbarConfiguration) {
        this.context = context;
        this.toolbarConfiguration = toolbarConfiguration;
        // context and toolbarConfiguration are assigned above because
        // createFilterConfigurationCreator reads both, and createFilters, which needs
        // filtersCreator and context, runs last.
        this.filtersCreator = new FiltersCreatorImpl(createFilterConfigurationCreator());
        this.inflater = LayoutInflater.from(context);
        this.folder = folder;
        this.filters = createFilters();
    }

    /**
     * Keeps every non-feature filter and adds feature filters only when the feature check passes.
     * The check runs once, so the final list does not follow later feature changes.
     */
    private List<Filter> createFilters() {
        boolean isMailFeatureEnabled = isMailFeatureEnabled();
        List<Filter> newFilters = new ArrayList<>();
        for (Filter filter : filtersCreator.getFilters()) {
            if (!FilterUtils.isFeatureFilter(filter)) {
                newFilters.add(filter);
            } else if (isMailFeatureEnabled) {
                newFilters.add(filter);
            }
        }
        return newFilters;
    }

    private FilterConfigurationCreator createFilterConfigurationCreator() {
        // Whether empty states are animated is read from the app configuration and passed into the
        // factory together with the toolbar configuration.
        return new ConfigFilterConfigurationFactory(toolbarConfiguration, ConfigurationRepository.getRepository(context).getConfiguration().getEmptyStateConfig().isUseAnimatedEmptyStates())
                .createFilterConfigurationCreator();
    }

    private boolean isMailFeatureEnabled() {
        CommonDataManager dataManager = Locator.from(context).locate(CommonDataManager.class);
        return dataManager.isFeatureEnabled(MailFeature.httpPrimaryFeature);
    }

    /**
     * Analytics are sent only when a folder is known, and the to-myself folder also gets its own
     * event carrying the same filter name.
     */
    private void notifyFilterChanged() {
        notifyDataSetChanged();
        Filter filter = getFilter();
        final MailBoxFolder folder = getFolder();
        if (folder != null) {
            MailAppDependencies.analytics(getContext()).onCurrentFilterChanged(filter.toString(), folder.getId());
            if (ContextualMailBoxFolder.isToMyself(folder)) {
                MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadFilterApplied(filter.toString());
            }
        }
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void setSelectedPosition(int newPosition) {
        // Setting the current index again does nothing, so no redraw and no analytics event
        // happen.
        if (this.selectedPosition != newPosition) {
            this.selectedPosition = newPosition;
            notifyFilterChanged();
        }
    }

    @Override
    public void setFolder(@NonNull MailBoxFolder newFolder) {
        MailBoxFolder oldFolder = folder;
        // The folder may be unknown while the account's folders load (none when the list was
        // made, none asked for now).
        if (newFolder != null && !newFolder.equals(folder)) {
            folder = newFolder;
            LOG.d("Set filterable folder " + folder.getId() + " for account " + folder.getAccountName());
            // The same folder id, with the same account or an old account name of null, counts as
            // no change: the folder object is swapped but the filter stays. Example: old id X on
            // account a and new id X on account a keeps the filter, while new id Y goes back to 0.
            boolean isNotFolderChanged = oldFolder != null && oldFolder.getId().equals(newFolder.getId())
                    && (oldFolder.getAccountName() == null || oldFolder.getAccountName().equals(newFolder.getAccountName()));
            if (!isNotFolderChanged) {
                LOG.i("Folder has been changed, reset to default filter");
                selectedPosition = 0;
            }
            // Redraws even when the filter is kept, since getView passes the folder to each
            // filter's view.
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public Filter getFilter() {
        // selectedPosition must stay within the filter list, or the list lookup throws
        // IndexOutOfBoundsException.
        return filters.get(selectedPosition);
    }

    @Override
    public void resetFilter() {
        // Goes through setSelectedPosition, so nothing is notified when the default is already
        // chosen.
        setSelectedPosition(0);
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Filter filter = getItem(position);
        // Selection is decided by Filter.equals against the selected filter, not by comparing
        // positions.
        boolean isSelected = filter.equals(getFilter());
        return filter.getView(inflater, isSelected, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return filters.get(position).createView(context, inflater, parent, folder);
    }

    @Override
    public boolean isDefaultFilter() {
        return selectedPosition == 0;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Measures each filter both unselected and selected and returns the largest width; an empty
     * list gives 0.
     */
    public int getMaxFilterWidth() {
        int maxWidth = 0;
        for (Filter filter : filters) {
            maxWidth = Math.max(maxWidth, Math.max(measureFilterWidth(filter, false), measureFilterWidth(filter, true)));
        }
        return maxWidth;
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    @Override
    public Filter getItem(int position) {
        return filters.get(position);
    }

    public int measureFilterWidth(Filter filter, boolean isSelected) {
        View view = filter.getView(inflater, isSelected, null, null);
        // A spec of size 0 with UNSPECIFIED lets the view take its natural size in both
        // directions.
        final int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // No parent is passed when the view is built, so layout params are supplied before
        // measuring.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        view.measure(w, w);
        int width = view.getMeasuredWidth();
        return width;
    }

    @Override
    public boolean isShown() {
        // The selector counts as shown only when there is a choice, that is two or more filters.
        return filters.size() > 1;
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
