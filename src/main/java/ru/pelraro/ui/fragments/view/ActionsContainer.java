package ru.pelraro.ui.fragments.view;

import android.content.Context;

/**
 * The titles of the actions offered on a thread.
 */
public final class ActionsContainer {

    private ActionsContainer() {
    }

    public static String getActionTitle(Context context, ThreadHeaderPopupWindow.ThreadAction action) {
        return context.getString(action.getTitleRes());
    }
}
