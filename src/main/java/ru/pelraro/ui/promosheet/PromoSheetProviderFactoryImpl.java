/*
 * Holds the services that promo sheet providers are built from. They are taken once through the
 * constructor and kept in final fields for the life of the factory.
 */
package ru.pelraro.ui.promosheet;

import android.content.Context;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;

/**
 * Made by the Hilt modules over the shared services.
 */
public class PromoSheetProviderFactoryImpl implements PromoSheetProviderFactory {

    private final DataManager dataManager;
    private final ConfigurationRepository configurationRepository;
    private final AccountManagerWrapper accountManagerWrapper;
    private final Context context;
    private final SmartSortManager smartSortManager;
    private final KasperskyInteractor kasperskyInteractor;

    /**
     * Each argument is stored as given, with no null checks, so a null service stays null in its
     * field.
     */
    public PromoSheetProviderFactoryImpl(DataManager dataManager,
            ConfigurationRepository configurationRepository,
            AccountManagerWrapper accountManagerWrapper,
            Context context,
            SmartSortManager smartSortManager,
            KasperskyInteractor kasperskyInteractor) {
        this.dataManager = dataManager;
        this.configurationRepository = configurationRepository;
        this.accountManagerWrapper = accountManagerWrapper;
        // The context is kept exactly as passed in. Whether it outlives a screen depends on which
        // context the caller hands over.
        this.context = context;
        this.smartSortManager = smartSortManager;
        this.kasperskyInteractor = kasperskyInteractor;
    }
}
