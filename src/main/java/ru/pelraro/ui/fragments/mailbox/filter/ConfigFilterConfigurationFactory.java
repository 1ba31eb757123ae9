/*
 * Picks which filter configuration creator the mailbox filters use, based on a flag fixed at
 * construction. Both creators receive the same toolbar configuration; the flag only chooses
 * between the animated empty-state variant and the Leeloo variant.
 */
package ru.pelraro.ui.fragments.mailbox.filter;

import ru.pelraro.ui.fragments.mailbox.filter.configuration.AnimatedEmptyStateFilterConfigurationCreator;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.LeelooFilterConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

public class ConfigFilterConfigurationFactory implements FilterConfigurationFactory {
    private final boolean useAnimatedEmptyStates;
    private final ToolbarConfiguration toolbarConfiguration;

    public ConfigFilterConfigurationFactory(ToolbarConfiguration configuration, boolean useAnimatedEmptyStates) {
        this.toolbarConfiguration = configuration;
        this.useAnimatedEmptyStates = useAnimatedEmptyStates;
    }

    @Override
    public FilterConfigurationCreator createFilterConfigurationCreator() {
        // A new creator is returned on every call: true gives the animated empty-state creator,
        // false the Leeloo one.
        if (useAnimatedEmptyStates) {
            return new AnimatedEmptyStateFilterConfigurationCreator(toolbarConfiguration);
        }
        return new LeelooFilterConfigurationCreator(toolbarConfiguration);
    }
}
