/*
 * Builds the four standard mailbox filters (unread, all, with attachments and flagged), each
 * wrapping the toolbar configuration passed to the constructor in a newly created binder. The
 * unread, attachment and flagged filters use LeelooDefaultFilterBinder with a matching search
 * factory and an empty-state text. The "all" filter uses LeelooAllFilterBinder, has no search
 * factory and no empty text, so getSearchFactory returns null and its empty text ids stay 0. No
 * filter here sets a secondary empty text.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.filter.binders.LeelooAllFilterBinder;
import ru.pelraro.ui.fragments.mailbox.filter.binders.LeelooDefaultFilterBinder;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FlagFilterFactory;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.UnreadFilterFactory;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.WithAttachmentsFilterFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

public class LeelooFilterConfigurationCreator implements FilterConfigurationCreator {

    private final ToolbarConfiguration toolbarConfiguration;

    public LeelooFilterConfigurationCreator(ToolbarConfiguration toolbarConfiguration) {
        this.toolbarConfiguration = toolbarConfiguration;
    }

    /**
     * Every call builds a new object, but because equality goes by class names and ids, repeated
     * calls return equal configurations.
     */
    @Override
    public FilterConfiguration createUnreadFilterConfiguration() {
        return new FilterConfigurationImpl.Builder(new LeelooDefaultFilterBinder(toolbarConfiguration))
                .setSearchFactory(new UnreadFilterFactory())
                .setIconResId(R.drawable.ic_filter_spinner_unread)
                .setTitleResId(R.string.filter_unread)
                .setEmptyTextResId(R.string.filter_no_messages_unread)
                .build();
    }

    @Override
    public FilterConfiguration createAllFilterConfiguration() {
        return new FilterConfigurationImpl.Builder(new LeelooAllFilterBinder(toolbarConfiguration))
                .setIconResId(R.drawable.ic_filter_spinner_all)
                .setTitleResId(R.string.filter_all)
                .build();
    }

    @Override
    public FilterConfiguration createWithAttachmentsFilterConfiguration() {
        return new FilterConfigurationImpl.Builder(new LeelooDefaultFilterBinder(toolbarConfiguration))
                .setSearchFactory(new WithAttachmentsFilterFactory())
                .setIconResId(R.drawable.ic_filter_spinner_attach)
                .setTitleResId(R.string.filter_with_attachments)
                .setEmptyTextResId(R.string.filter_no_messages_with_attachments)
                .build();
    }

    @Override
    public FilterConfiguration createFlaggedFilterConfiguration() {
        return new FilterConfigurationImpl.Builder(new LeelooDefaultFilterBinder(toolbarConfiguration))
                .setSearchFactory(new FlagFilterFactory())
                .setIconResId(R.drawable.ic_filter_spinner_flag)
                .setTitleResId(R.string.filter_flagged)
                .setEmptyTextResId(R.string.filter_no_messages_flagged)
                .build();
    }

    /**
     * Gives subclasses the same toolbar configuration to use for any filters they add.
     */
    protected ToolbarConfiguration getToolbarConfiguration() {
        return toolbarConfiguration;
    }
}
