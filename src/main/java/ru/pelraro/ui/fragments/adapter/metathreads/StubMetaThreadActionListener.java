package ru.pelraro.ui.fragments.adapter.metathreads;

import ru.pelraro.data.entities.MetaThread;

/**
 * The listener of a mail list that shows no meta thread rows to act on (the pages of the reading
 * screen): what happens to a meta thread there is let go.
 */
public class StubMetaThreadActionListener implements MetaThreadActionListener {

    @Override
    public void onMetaThreadClicked(MetaThread metaThread) {
        // Not opened from the reading screen.
    }

    @Override
    public void onMetaThreadAttached(MetaThread metaThread) {
        // Nothing is tracked for rows of the reading screen.
    }

    @Override
    public void onMetaThreadDetached(MetaThread metaThread) {
        // Nothing is tracked for rows of the reading screen.
    }

    @Override
    public void onUnread(MetaThread metaThread) {
        // The reading screen offers no quick actions on meta threads.
    }

    @Override
    public void onDelete(MetaThread metaThread) {
        // The reading screen offers no quick actions on meta threads.
    }
}
