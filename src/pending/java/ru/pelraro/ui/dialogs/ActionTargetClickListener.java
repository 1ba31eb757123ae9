package ru.pelraro.ui.dialogs;

import android.view.View;

import ru.pelraro.logic.cmd.Undoable;

/**
 * Forwards a view click to ActionTargetDialog together with the undoable it was built for.
 */
public final class ActionTargetClickListener implements View.OnClickListener {
    public final Undoable undoable;

    public ActionTargetClickListener(Undoable undoable) {
        this.undoable = undoable;
    }

    @Override
    public final void onClick(View view) {
        ActionTargetDialog.onActionClick(undoable, view);
    }
}
