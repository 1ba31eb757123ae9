package ru.pelraro.ui.fragments.adapter.metathreads;

import ru.pelraro.data.entities.MetaThread;

/**
 * Receives what happens to a meta thread row in the mail list: clicks, its quick actions and
 * the row being attached to or detached from the window.
 */
public interface MetaThreadActionListener {

    void onMetaThreadClicked(MetaThread metaThread);

    void onMetaThreadAttached(MetaThread metaThread);

    void onMetaThreadDetached(MetaThread metaThread);

    void onUnread(MetaThread metaThread);

    void onDelete(MetaThread metaThread);
}
