/*
 * Supplies sticker groups to the emoji keyboard from the application configuration, looked up
 * through the locator on every call.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import github.ankushsachdeva.emojicon.StickersGroup;
import github.ankushsachdeva.emojicon.StickersProvider;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

class ConfigurationStickersProvider implements StickersProvider {

    private Context appContext;

    public ConfigurationStickersProvider(Context context) {
        appContext = context;
    }

    /**
     * Goes through the application context, so the held context only needs to reach it.
     */
    @Override
    public List<StickersGroup> a() {
        return Locator.from(appContext.getApplicationContext()).locate(ConfigurationRepository.class)
                .getConfiguration().getStickersGroups();
    }
}
