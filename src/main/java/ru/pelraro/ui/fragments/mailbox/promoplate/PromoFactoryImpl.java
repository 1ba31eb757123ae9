/*
 * Keeps the two services it is given, a KasperskyInteractor and a ConfigurationRepository, in
 * final fields as the implementation of PromoFactory; it adds no behavior of its own, so all it
 * needs is both services at construction.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;

/**
 * Made by the Hilt modules over the shared services.
 */
public class PromoFactoryImpl implements PromoFactory {

    private final KasperskyInteractor kasperskyInteractor;
    private final ConfigurationRepository configurationRepository;

    public PromoFactoryImpl(KasperskyInteractor kasperskyInteractor,
            ConfigurationRepository configurationRepository) {
        this.kasperskyInteractor = kasperskyInteractor;
        this.configurationRepository = configurationRepository;
    }
}
