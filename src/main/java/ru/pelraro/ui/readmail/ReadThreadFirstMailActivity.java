/*
 * Reader that, on the first adapter update with any messages, makes the first message in the list
 * the current header. It also disables swiping, so the user stays on that mail.
 */
package ru.pelraro.ui.readmail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadThreadFirstMailActivity")
@AndroidEntryPoint
public class ReadThreadFirstMailActivity extends  Hilt_ReadThreadFirstMailActivity {
    /**
     * Guards against resetting the header on later data changes, so only the first non-empty
     * update chooses the mail.
     */
    private boolean firstMailOpened = false;

    @Override
    protected void onAdapterDataChanged() {
        checkAdapterInitialized();
        if (!firstMailOpened && getPagerAdapter().getRegularAdapter().getMailMessagesAdapter().getItemCount() > 0) {
            firstMailOpened = true;
            // Item 0 is cast to MailMessage, so the first adapter item must be one.
            setCurrentHeader(HeaderInfoBuilder.fromMessage((MailMessage) getPagerAdapter().getRegularAdapter().getMailMessagesAdapter().getItem(0)));
        }
        // The super call comes after setCurrentHeader, so base handling sees the chosen header.
        super.onAdapterDataChanged();
    }

    @Override
    protected void configureViewPager(ScrollableViewPager pager) {
        super.configureViewPager(pager);
        pager.disableSwiping();
    }
}
