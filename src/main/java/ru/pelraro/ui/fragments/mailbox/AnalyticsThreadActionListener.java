/*
 * Wraps a ThreadActionListener so that each thread action is first logged to analytics, with its
 * action name and the UI place it came from ("header" or "toolbar"), and then passed unchanged to
 * the wrapped listener. The two factory methods are the only way to build one, and each fixes the
 * place string.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.fragments.view.ThreadActionListener;

public class AnalyticsThreadActionListener implements ThreadActionListener {

    private ThreadActionListener baseListener;
    private final Context context;
    private final String place;

    private AnalyticsThreadActionListener(Context context, ThreadActionListener baseListener, String place) {
        this.context = context;
        this.baseListener = baseListener;
        this.place = place;
    }

    public static ThreadActionListener createHeaderListener(Context context, ThreadActionListener baseListener) {
        return new AnalyticsThreadActionListener(context, baseListener, "header");
    }

    public static ThreadActionListener createToolbarListener(Context context, ThreadActionListener baseListener) {
        return new AnalyticsThreadActionListener(context, baseListener, "toolbar");
    }

    @Override
    public boolean isFlagged() {
        return baseListener.isFlagged();
    }

    @Override
    public void onSpam() {
        logAction(context, "Spam", place);
        baseListener.onSpam();
    }

    @Override
    public void onArchive() {
        logAction(context, "Archive", place);
        baseListener.onArchive();
    }

    @Override
    public void onDelete() {
        logAction(context, "Delete", place);
        baseListener.onDelete();
    }

    @Override
    public void onMove() {
        logAction(context, "Move", place);
        baseListener.onMove();
    }

    @Override
    public void onToggleFlag() {
        // The label is read before delegating, so it names the action about to happen: a flagged
        // thread logs "Unflag". Reading it after the delegate call could report the state after
        // the toggle instead.
        logAction(context, isFlagged() ? "Unflag" : "Flag", place);
        baseListener.onToggleFlag();
    }

    /**
     * Takes context and place as parameters even though the fields hold the same values; every
     * caller here passes the fields.
     */
    private void logAction(Context context, String action, String place) {
        MailAppDependencies.analytics(context).threadEditLogAction(action, place);
    }
}
