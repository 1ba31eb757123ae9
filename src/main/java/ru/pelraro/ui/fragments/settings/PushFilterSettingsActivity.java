/*
 * Push filter settings screen with one preference per PushFilter.Type, each opening a detail
 * screen through its intent. onCreate fills every preference intent with the filter type key, the
 * preference key, the title and the filter data. It then shows summaries right away from the data
 * passed in the launching intent. While the screen is started, a loader subscription and a
 * data-manager observer deliver fresh data to onFiltersLoaded, which rewrites the summaries and
 * the filters extra. When no profile has the push feature, the SOCIAL and SERVICE preferences are
 * disabled.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.my.mail.R;

import java.util.Collection;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "PushFilterSettingsActivity")
public class PushFilterSettingsActivity extends BaseSettingsActivity implements OnFiltersLoadedListener.Subscriber {

	private PushFiltersLoader filtersLoader;
	private PushFilterChangedObserver filterChangedObserver;

	private void fillPreferenceIntent(PushFilter.Type type, FilterAccessor filterAccessor) {
		final Preference preference = findFilterPreference(type);
		// Each filter preference must declare an intent in the XML, or getIntent returns null and
		// the next line throws.
		Intent intent = preference.getIntent();
		intent.putExtra("extra_filter_type_key", type.getKey());
		intent.putExtra("extra_key", preference.getKey());
        intent.putExtra("extra_title", preference.getTitle());
        intent.putExtra("filters", filterAccessor);
	}

	private Preference findFilterPreference(PushFilter.Type type) {
        return findPreference(type.getKey());
	}

    /**
     * Returns true when no mailbox profile has httpExtraFeature enabled, including when there are
     * no profiles at all. It stops at the first profile that has the feature.
     */
    public boolean noProfilesHavePushFeature() {
        CommonDataManager dataManager = CommonDataManager.getInstance(getApplicationContext());
        Collection<MailboxProfile> mailboxProfiles = dataManager.getMailboxProfiles();
        for (MailboxProfile profile : mailboxProfiles) {
            if (dataManager.isFeatureEnabledFor(profile.getLogin(), MailFeature.httpExtraFeature, new Void[0])) {
                return false;
            }
        }
        return true;
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.push_filter_preference);
        setTitle(R.string.mapp_settings_filtration);
        filtersLoader = new PushFiltersLoader(this, CommonDataManager.getInstance(this));
        filterChangedObserver = PushFilterChangedObserver.createGroupFiltersChangeObserver(filtersLoader);

        // The launching intent must carry the filters extra, because onFiltersLoaded below uses it
        // without a null check.
        FilterAccessor filterAccessor = getIntent().getParcelableExtra("filters");

        for (PushFilter.Type type : PushFilter.Type.values()) {
            fillPreferenceIntent(type, filterAccessor);
        }

        // Filling summaries from the launch data means the screen does not stay blank until the
        // loader started in onStart delivers.
        onFiltersLoaded(filterAccessor);
	}

    @Override
    public void onFiltersLoaded(FilterAccessor filterAccessor) {
        for (PushFilter.Type type : PushFilter.Type.values()) {
            Preference preference = findFilterPreference(type);
            preference.setSummary(BaseSettingsActivity.getFilterStateSummary(filterAccessor.getGroupFilter(type).getState(), this));
            // Replacing the extra means a detail screen opened later receives the latest loaded
            // filters rather than the launch-time copy.
            preference.getIntent().putExtra("filters", filterAccessor);
        }
        if (noProfilesHavePushFeature()) {
            disableFilterPreference(PushFilter.Type.SOCIAL);
            disableFilterPreference(PushFilter.Type.SERVICE);
        }
    }

    @Override
    public void onFiltersLoadingFailed() {
        // A failed load only shows a message, and the summaries keep the last data shown.
        AppReporter.from(getApplicationContext()).createBuilder().setTextResource(R.string.error_loading_push_filters).show();
    }

    @Override
	protected void onStart() {
        super.onStart();
        getAppDataManager().registerObserver(filterChangedObserver);
        filtersLoader.subscribe();
	}

	@Override
	protected void onStop() {
        super.onStop();
        getAppDataManager().unregisterObserver(filterChangedObserver);
        filtersLoader.unsubscribe();
	}

    public void disableFilterPreference(PushFilter.Type type) {
        findFilterPreference(type).setEnabled(false);
    }

    protected CommonDataManager getAppDataManager() {
        return ((MailApplication)getApplicationContext()).getDataManager();
    }
}
