/*
 * Builds each ThemeBean from the current account's profile theme name, the action bar colour and
 * the night mode flag. load hands back the cached theme, while reload and requestTheme rebuild and
 * cache it before delivering it. register starts profile observation on its first call and keeps
 * weak listener references. On a profile change the theme is rebuilt, and only when it differs
 * from the cached one are listeners told through runOnUiCallback; references whose screen is gone
 * are dropped.
 */
package ru.pelraro.logic.design;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.util.DarkThemeUtils;

/**
 * The theme of an account is the one kept in its profile (the service's choice, synced by the
 * mail-check settings sync after the user picks it on the theme picker page); an account without
 * one has the default theme. Themes are handed to the listeners at once; registered listeners are
 * called back (from any thread) when a profile change brings the current account another theme.
 */
public class ThemeManagerImpl implements ThemeManager {

    /**
     * The name used when there is no current login, no profile, or an empty theme string;
     * isThemeSelected compares against it.
     */
    static final String DEFAULT_THEME_NAME = "default";

    private final Context context;
    /**
     * Copy-on-write lets onProfilesChanged remove dead references while it iterates, and lets
     * register add entries during a notification without breaking the loop.
     */
    private final List<WeakReference<ThemeLoaderListener>> listeners = new CopyOnWriteArrayList<>();
    private final MailboxProfileResourceObserver profileObserver = new MailboxProfileResourceObserver() {
        @Override
        public void onChanged() {
            onProfilesChanged();
        }
    };
    /**
     * Read and set only inside the synchronized register, so the observer is registered once.
     */
    private boolean observingProfiles;
    @Nullable
    private volatile ThemeBean loadedTheme;

    public ThemeManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getThemeName(String login) {
        MailboxProfile profile = CommonDataManager.from(context).getProfile(login);
        String theme = profile != null ? profile.getTheme() : null;
        // TextUtils.isEmpty treats null and an empty string alike, so a missing profile and an
        // unset theme both give the default name.
        return TextUtils.isEmpty(theme) ? DEFAULT_THEME_NAME : theme;
    }

    @Override
    public ThemeBean getTheme() {
        String login = CommonDataManager.from(context).getCurrentProfileLogin();
        String name = login != null ? getThemeName(login) : DEFAULT_THEME_NAME;
        return new ThemeBean(name, ContextCompat.getColor(context, R.color.action_bar_bg),
                DarkThemeUtils.isNightMode(context));
    }

    @Override
    public boolean isThemeSelected() {
        // Builds a fresh theme on each call, so the answer follows the current profile, not the
        // cached loadedTheme.
        return !DEFAULT_THEME_NAME.equals(getTheme().getName());
    }

    /**
     * Hands the theme loaded last, loading it the first time.
     */
    @Override
    public void load(Background background, WeakReference<ThemeLoaderListener> listener) {
        ThemeBean theme = loadedTheme;
        // Once a theme is cached it is never rebuilt here; after a change, load keeps handing the
        // old theme until reload, requestTheme or a profile change seen by the observer replaces
        // it.
        if (theme == null) {
            reload(background, listener);
        } else {
            deliver(theme, listener);
        }
    }

    @Override
    public void reload(Background background, WeakReference<ThemeLoaderListener> listener) {
        ThemeBean theme = getTheme();
        loadedTheme = theme;
        deliver(theme, listener);
    }

    @Override
    public synchronized void register(Background background, WeakReference<ThemeLoaderListener> listener) {
        // Observation begins only with the first register call; before that, profile changes do
        // not update the cache.
        if (!observingProfiles) {
            CommonDataManager.from(context).registerProfileObserver(profileObserver);
            observingProfiles = true;
        }
        listeners.add(listener);
    }

    @Override
    public void requestTheme(Background background, WeakReference<ThemeLoaderListener> listener) {
        // Always rebuilds, unlike load, which uses the cache.
        reload(background, listener);
    }

    private void deliver(ThemeBean theme, WeakReference<ThemeLoaderListener> listener) {
        ThemeLoaderListener themeLoaderListener = listener.get();
        // A listener whose screen has been collected is skipped without error.
        if (themeLoaderListener != null) {
            themeLoaderListener.applyTheme(theme);
        }
    }

    private void onProfilesChanged() {
        ThemeBean theme = getTheme();
        // An equal theme means the profile change did not touch it, so no listener is woken. The
        // cache is updated before the loop, so a load made during a callback already gets the new
        // theme.
        if (theme.equals(loadedTheme)) {
            return;
        }
        loadedTheme = theme;
        for (WeakReference<ThemeLoaderListener> listener : listeners) {
            ThemeLoaderListener themeLoaderListener = listener.get();
            if (themeLoaderListener == null) {
                // Removing while iterating is allowed because the copy-on-write iterator walks a
                // snapshot.
                listeners.remove(listener);
            } else {
                // Listeners receive no ThemeBean from this loop, only the callback.
                themeLoaderListener.runOnUiCallback();
            }
        }
    }
}
