/*
 * Mail reader opened for search results: it builds its pager accessor from the MailboxSearch
 * carried in the launch intent and turns off the slide stack when launched from the search screen.
 */
package ru.pelraro.ui.readmail;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadSearchMailsAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadSearchActivity")
@AndroidEntryPoint
public class ReadSearchActivity extends Hilt_ReadSearchActivity {

    private boolean isOpenedFromSearch() {
        // A missing intent or missing extras count as not opened from search.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        return extras != null && extras.getBoolean("extra_from_search_activity");
    }

    @Override
    protected boolean isSlideStackEnabled() {
            return super.isSlideStackEnabled() && !isOpenedFromSearch();
    }

    public MailboxSearch getSearchMailbox() {
        // Throws ClassCastException if the extra holds another type; returns null if it is absent.
        return (MailboxSearch) getIntent().getSerializableExtra("extra_search");
    }

    @Override
    protected ReadMailsAccessorFragment createReadMailsAccessorFragment(HeaderInfo currentHeaderInfo) {
        // The current header is ignored; the accessor depends only on the search carried in the
        // intent.
        return ReadSearchMailsAccessorFragment.newInstance(getSearchMailbox());
    }
}
