/*
 * Screen for one group of push filters. A switch turns the whole group on or off, and a list of
 * the group's items shows only while the group is on. The filter data arrives as a parcelable in
 * the launching intent, and the group type comes from the intent's type key. Later reloads go
 * through onFiltersLoaded, which refreshes both the group filter and the list. Toggling the switch
 * first checks network and push registration, then marks the group through the editor.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "SocialPushFilterActivity")
public class SocialPushFilterActivity extends PushBaseSettingsActivity {

    /**
     * Group filter for the type given at launch. It is replaced with a fresh copy on every load
     * and read by isStoredChecked and getEmptyTitle.
     */
    protected PushFilter pushFilter;
    protected PushFilterEditor pushFilterEditor;

    private String getEmptyTitle() {
        return getResources().getString(pushFilter.getFilterType().getEmptyTitleId());
    }

    private PushFilterSingleAdapter getFilterAdapter() {
        return (PushFilterSingleAdapter) getListAdapter();
    }

    private void addListHeader() {
        ListView list = getListView();
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.push_filter_header, null);
        header.setOnClickListener(null);
        // The header is added before any adapter is set, which older ListView versions require.
        list.addHeaderView(header);
    }

    private void loadFilterFromIntent() {
        Intent intent = getIntent();
        FilterAccessor accessor = intent.getParcelableExtra("filters");
        String key = intent.getStringExtra("extra_filter_type_key");
        // Both extras are required: without the "filters" parcelable the accessor is null and this
        // line throws.
        pushFilter = accessor.getGroupFilter(PushFilter.Type.fromKey(key));
        // Passing the same accessor to onFiltersLoaded fills the list and sets the list and
        // empty-view visibility right away.
        onFiltersLoaded(accessor);
    }

    @Override
    public boolean isStoredChecked() {
        return pushFilter.getState();
    }

    @Override
    protected PushFilterChangedObserver createFilterChangedObserver() {
        return PushFilterChangedObserver.createFiltersChangeObserver(getFiltersLoader());
    }

    protected SwitchCompat getSwitchWidget() {
        return (SwitchCompat) findViewById(R.id.switch_widget);
    }

    protected CommonDataManager getCommonDataManager() {
        return ((MailApplication) getApplicationContext()).getDataManager();
    }

    protected void updateEmptyState() {
        ListView listView = getListView();
        View emptyView = findViewById(android.R.id.empty);
        // The list shows only while the group is on; otherwise the empty view with the group's
        // empty title takes its place.
        listView.setVisibility(isStoredChecked() ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(isStoredChecked() ? View.GONE : View.VISIBLE);
    }

    protected void setupAdapter() {
        setListAdapter(new PushFilterSingleAdapter(this, new ArrayList<>()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After leaving, the global "push" setting is passed to onNotificationsToggled; it counts
        // as on if it was never stored.
        onNotificationsToggled(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("push", true));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Puts the switch back to its previous position and shows an error instead of changing
            // the filter.
            getSwitchCompat().setChecked(!isChecked);
            BaseSettingsActivity.showNoNetworkError(this);
            return;
        }
        if (!hasRegisteredPushTransport()) {
            getSwitchCompat().setChecked(!isChecked);
            BaseSettingsActivity.showPushNotAllowedError(this);
            return;
        }
        // The group is marked before the list visibility is refreshed and before the base class
        // handles the change.
        pushFilterEditor.markGroup(pushFilter, isChecked);
        updateEmptyState();
        super.onCheckedChanged(buttonView, isChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_switch_preference_activity);
        addListHeader();
        setupAdapter();
        // Must follow setupAdapter, since onFiltersLoaded casts and fills the adapter. It must
        // also precede setting the empty text, which reads pushFilter.
        loadFilterFromIntent();
        ((TextView) findViewById(android.R.id.empty)).setText(getEmptyTitle());
        setupSwitch(getSwitchWidget());
        pushFilterEditor = new PushFilterEditor(this, getCommonDataManager());
    }

    @Override
    public void onFiltersLoaded(FilterAccessor accessor) {
        // Looks up the group by the current filter's type, so pushFilter must already be set;
        // loadFilterFromIntent sets it just before the first call.
        pushFilter = accessor.getGroupFilter(pushFilter.getFilterType());
        getFilterAdapter().updateItems(accessor.get(pushFilter.getFilterType()));
        updateEmptyState();
    }

    @Override
    public void onFiltersLoadingFailed() {
        // A loading failure only shows an error message; the list and switch keep their current
        // state.
        AppReporter.from(getApplicationContext())
                .createBuilder()
                .setTextResource(R.string.error_loading_push_filters)
                .show();
    }
}
