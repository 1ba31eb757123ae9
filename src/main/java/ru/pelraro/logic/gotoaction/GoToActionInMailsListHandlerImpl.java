package ru.pelraro.logic.gotoaction;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.Navigator;

/**
 * The app's GoToActionInMailsListHandler (AppModule makes one, when it is first injected): the
 * actions come from the configuration and are opened through the navigator.
 */
public class GoToActionInMailsListHandlerImpl implements GoToActionInMailsListHandler {

    private final ConfigurationRepository configurationRepository;
    private final Navigator navigator;

    public GoToActionInMailsListHandlerImpl(ConfigurationRepository configurationRepository, Navigator navigator) {
        this.configurationRepository = configurationRepository;
        this.navigator = navigator;
    }
}
