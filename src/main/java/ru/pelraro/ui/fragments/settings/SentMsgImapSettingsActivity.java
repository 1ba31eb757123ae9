/*
 * Shows one "save sent messages" checkbox per IMAP-only account and lets other code read that
 * setting. The base activity calls addAccountCategory for each account. Each checkbox is keyed by
 * "imap_save_sent_messages_" plus the login, and isSaveSentEnabled reads that same key with the
 * same default the checkbox was given, so the screen and the reader agree before the user ever
 * touches it. Changes pass through onPreferenceChange, which reports them to analytics and lets
 * them be saved.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.util.Arrays;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SentMsgImapSettingsActivity")
public class SentMsgImapSettingsActivity extends BaseAccountPreferenceActivity implements Preference.OnPreferenceChangeListener {

    private static String getPreferenceKey(MailboxProfile mailboxProfile) {
        return getPreferenceKeyForAccount(mailboxProfile.getLogin());
    }

    public static String getPreferenceKeyForAccount(String accountName) {
        return "imap_save_sent_messages_" + accountName;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.save_sent_messages_imap_setting);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The account label comes from the key's text after "@"; a key with no "@", or with more
        // than one, makes getAccountFromKey throw. Returning true lets the checkbox store the new
        // value.
        MailAppDependencies.analytics(getApplicationContext()).settingsImapSentEvent(new AccountEvaluator().getAccountFromKey(preference), newValue.toString());
        return true;
    }

    public static boolean isSaveSentEnabled(Context context, String accountName) {
        // With nothing stored for the account yet, the account's default for saving sent messages applies.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(getPreferenceKeyForAccount(accountName),
                BaseSettingsActivity.getSaveSentMessagesDefault(context, accountName));
    }

    @Override
    protected void addAccountCategory(PreferenceScreen root, MailboxProfile profile, int count) {
        CommonDataManager dataManager = CommonDataManager.getInstance(this);
        // Accounts without the IMAP-only feature get no category at all.
        if (!dataManager.isFeatureEnabledFor(profile.getLogin(), MailFeature.imapOnlyFeature)) {
            return;
        }
        PreferenceCategory category = new PreferenceCategory(this);
        // Only the first category added to an empty screen uses the layout without a top part.
        if (root.getPreferenceCount() == 0) {
            category.setLayoutResource(R.layout.pref_category_without_top);
        }
        category.setTitle(profile.getLogin());
        root.addPreference(category);
        CheckBoxPreference view = new CheckBoxPreference(this);
        view.setKey(getPreferenceKey(profile));
        // Same default as isSaveSentEnabled, so an unstored value shows the state that method
        // returns.
        view.setDefaultValue(BaseSettingsActivity.getSaveSentMessagesDefault(getApplicationContext(), profile.getLogin()));
        view.setOnPreferenceChangeListener(this);
        view.setTitle(getString(R.string.save_sent_messages_imap_setting));
        category.addPreference(view);
    }

    public static class AccountEvaluator {

        public String getAccountFromKey(Preference preference) {
            String strKey = preference.getKey();
            String[] splitResult = strKey.split("@");
            if (splitResult.length != 2) {
                throw new IllegalArgumentException("splitResult : " + Arrays.toString(splitResult) + "; key : " + strKey);
            }
            return splitResult[(splitResult.length - 1)];
        }
    }
}
