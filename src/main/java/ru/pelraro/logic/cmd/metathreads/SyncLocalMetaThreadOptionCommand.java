/*
 * Writes one login's meta thread settings into local storage: first the general smart sort flag
 * through the default shared preferences, then each category's flag through
 * SmartSortLocalStorageImpl. A category is matched to a MetaThreadType by upper-casing it and
 * comparing it with the constant's name. A category with no match is skipped, and the command goes
 * on with the rest.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl;

/**
 * Copies the account's meta thread options as the server has them into the local settings: the
 * general flag, and the flag of each category the app knows (a category names a MetaThreadType,
 * "to_myself" for TO_MYSELF); a category the app does not know is left out.
 */
public class SyncLocalMetaThreadOptionCommand extends Command<SyncLocalMetaThreadOptionCommand.Params, Void> {

    /**
     * The application context, so the command does not keep a short-lived screen context alive
     * while it waits to run.
     */
    private final Context context;

    public SyncLocalMetaThreadOptionCommand(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        Params params = getParams();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the command does not wait for the write.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(SmartSortLocalStorageImpl.getSmartSortEnabledKey(params.login), params.enabled)
                .apply();
        SmartSortLocalStorageImpl storage = new SmartSortLocalStorageImpl(context);
        for (MetaThreadEnableState state : params.states) {
            MetaThreadType type = findType(state.getCategory());
            if (type != null) {
                storage.setEnabled(type, params.login, state.isEnabled());
            }
        }
        return null;
    }

    private static MetaThreadType findType(String category) {
        for (MetaThreadType type : MetaThreadType.values()) {
            // Locale.ROOT keeps the upper-casing independent of the device language; "to_myself"
            // becomes "TO_MYSELF" and matches that constant.
            if (type.name().equals(category.toUpperCase(Locale.ROOT))) {
                return type;
            }
        }
        // An unknown category yields null, which onExecute skips.
        return null;
    }

    public static class Params {

        private final String login;
        private final boolean enabled;
        private final List<MetaThreadEnableState> states;

        public Params(String login, boolean enabled, List<MetaThreadEnableState> states) {
            this.login = login;
            this.enabled = enabled;
            this.states = states;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            // Equal when the login, the flag and the state lists are all equal; hashCode hashes
            // the same three fields, so it agrees with equals.
            return enabled == params.enabled && Objects.equals(login, params.login) && Objects.equals(states, params.states);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, enabled, states);
        }
    }
}
