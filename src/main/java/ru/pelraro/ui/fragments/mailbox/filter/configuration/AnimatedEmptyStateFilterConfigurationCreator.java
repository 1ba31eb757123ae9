/*
 * Replaces the unread, with-attachments and flagged filters of the Leeloo set with versions that
 * also carry a secondary empty text; the all-mail filter is not overridden here and comes from the
 * parent. Each method builds its configuration from scratch with the builder: a new Leeloo binder
 * made with the parent's toolbar configuration, a new search factory for that filter, then the
 * icon, the title and both empty texts.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.filter.binders.LeelooDefaultFilterBinder;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FlagFilterFactory;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.UnreadFilterFactory;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.WithAttachmentsFilterFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

/**
 * The Leeloo filters, whose empty states are the animated ones: a second line under the empty
 * text tells how mails get into the filter.
 */
public class AnimatedEmptyStateFilterConfigurationCreator extends LeelooFilterConfigurationCreator {

    /**
     * Passes the toolbar configuration to the parent, whose getToolbarConfiguration each method
     * then uses for its binder.
     */
    public AnimatedEmptyStateFilterConfigurationCreator(ToolbarConfiguration toolbarConfiguration) {
        super(toolbarConfiguration);
    }

    @Override
    public FilterConfiguration createUnreadFilterConfiguration() {
        // Every call returns a new configuration with its own binder and search factory, so no two
        // configurations share these objects.
        return new FilterConfigurationImpl.Builder(new LeelooDefaultFilterBinder(getToolbarConfiguration()))
                .setSearchFactory(new UnreadFilterFactory())
                .setIconResId(R.drawable.ic_filter_spinner_unread)
                .setTitleResId(R.string.filter_unread)
                .setEmptyTextResId(R.string.filter_no_messages_unread)
                .setSecondaryEmptyTextResId(R.string.filter_no_messages_unread_hint)
                .build();
    }

    @Override
    public FilterConfiguration createWithAttachmentsFilterConfiguration() {
        return new FilterConfigurationImpl.Builder(new LeelooDefaultFilterBinder(getToolbarConfiguration()))
                .setSearchFactory(new WithAttachmentsFilterFactory())
                .setIconResId(R.drawable.ic_filter_spinner_attach)
                .setTitleResId(R.string.filter_with_attachments)
                .setEmptyTextResId(R.string.filter_no_messages_with_attachments)
                .setSecondaryEmptyTextResId(R.string.filter_no_messages_with_attachments_hint)
                .build();
    }

    @Override
    public FilterConfiguration createFlaggedFilterConfiguration() {
        return new FilterConfigurationImpl.Builder(new LeelooDefaultFilterBinder(getToolbarConfiguration()))
                .setSearchFactory(new FlagFilterFactory())
                .setIconResId(R.drawable.ic_filter_spinner_flag)
                .setTitleResId(R.string.filter_flagged)
                .setEmptyTextResId(R.string.filter_no_messages_flagged)
                .setSecondaryEmptyTextResId(R.string.filter_no_messages_flagged_hint)
                .build();
    }
}
