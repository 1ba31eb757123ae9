/*
 * Base for settings screens that show one preference category per mailbox account. onCreate loads
 * the preference XML, sets the subclass title, builds the screen and registers a ResourceObserver
 * with the data manager; onDestroy unregisters it. reloadAccounts clears the screen and calls
 * addAccountCategory for each profile in order. It then calls onAccountsLoaded with the same list.
 * When the intent has an "account_login" extra, only that account is shown. The default observer
 * rebuilds the screen whenever account content changes or is invalidated.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class BaseAccountPreferenceActivity extends BaseSettingsActivity {

    /**
     * Watches both the single-item and directory content types for accounts.
     */
    private final ResourceObserver resourceObserver = new ResourceObserver("vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts") {
        @Override
        public void onChanged() {
            reloadAccounts();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is treated like a change, so both rebuild the screen.
            onChanged();
        }
    };

    private String getAccountLogin() {
        final Intent intent = getIntent();
        if (intent.hasExtra("account_login")) {
            return intent.getStringExtra("account_login");
        }
        return null;
    }

    /**
     * Called in both onCreate and onDestroy, so an override must return the same object each time,
     * or unregistering will not match the registration.
     */
    protected ResourceObserver getResourceObserver() {
        return resourceObserver;
    }

    protected abstract String getScreenTitle();

    protected void reloadAccounts() {
        final PreferenceScreen screen = (PreferenceScreen) findPreference("account_preference_screen");
        // The screen is emptied first so that repeated reloads do not duplicate categories.
        screen.removeAll();
        DataManager dataManager = CommonDataManager.getInstance(getApplicationContext());
        List<MailboxProfile> mailBoxAccounts;
        final String login = getAccountLogin();
        if (login != null) {
            // If no profile matches the login, as after the account is removed, the list is empty.
            MailboxProfile profile = dataManager.findProfileByLogin(login);
            mailBoxAccounts = profile != null ? Collections.singletonList(profile) : Collections.emptyList();
        } else {
            mailBoxAccounts = dataManager.getMailboxProfiles();
        }
        for (int i = 0; i < mailBoxAccounts.size(); i++) {
            // The index lets subclasses treat the first category differently.
            addAccountCategory(screen, mailBoxAccounts.get(i), i);
        }
        // Called after the screen is built, including when the list is empty.
        onAccountsLoaded(mailBoxAccounts);
    }

    protected void onAccountsLoaded(List<MailboxProfile> accounts) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before reloadAccounts, which looks up "account_preference_screen" from this
        // resource.
        addPreferencesFromResource(R.xml.account_preference);
        setTitle(getScreenTitle());
        reloadAccounts();
        getDataManager().registerObserver(getResourceObserver());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDataManager().unregisterObserver(getResourceObserver());
    }

    protected abstract void addAccountCategory(PreferenceScreen screen, MailboxProfile profile, int ind);

    protected CommonDataManager getDataManager() {
        return ((MailApplication) getApplicationContext()).getDataManager();
    }
}
