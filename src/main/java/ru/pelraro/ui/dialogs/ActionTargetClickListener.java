package ru.pelraro.ui.dialogs;

import android.view.View;

import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;

/**
 * Forwards a view click (the undo action) to AbstractUndoHandlerFragment.onUndoClick together with
 * the undoable it was built for.
 */
public final class ActionTargetClickListener implements View.OnClickListener {
    public final Undoable undoable;

    public ActionTargetClickListener(Undoable undoable) {
        this.undoable = undoable;
    }

    @Override
    public final void onClick(View view) {
        AbstractUndoHandlerFragment.onUndoClick(undoable, view);
    }
}
