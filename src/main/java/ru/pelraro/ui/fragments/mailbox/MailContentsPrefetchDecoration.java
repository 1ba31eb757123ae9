/*
 * An item decoration used only for its draw hook: on the first draw that finds message ids in the
 * list, it passes those ids once to the data manager's removeMessages.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.logic.content.impl.CommonDataManager;

public class MailContentsPrefetchDecoration extends RecyclerView.ItemDecoration {

    private CommonDataManager dataManager;
    private MailsAbstractFragment.MsgIdsGetter idsGetter;
    private boolean prefetched;

    public MailContentsPrefetchDecoration(CommonDataManager dataManager) {
        this.dataManager = dataManager;
        idsGetter = new MailsAbstractFragment.MsgIdsGetter();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Stays false while the list shows no ids, so each draw tries again until ids appear;
        // after that, the hook does nothing.
        if(!prefetched) {
            List<String> messages = idsGetter.getMessageIds(parent);
            if(!messages.isEmpty()) {
                dataManager.removeMessages(messages);
                prefetched = true;
            }
        }
    }
}
