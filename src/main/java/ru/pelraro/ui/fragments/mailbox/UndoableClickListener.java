/*
 * Sends a click on the undo view to AbstractUndoHandlerFragment.onUndoClick together with the
 * Undoable stored at construction.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.logic.cmd.Undoable;

public final class UndoableClickListener implements View.OnClickListener {
  public final Undoable undoable;

  public UndoableClickListener(Undoable undoable) {
    this.undoable = undoable;
  }

  public final void onClick(View view) {
    AbstractUndoHandlerFragment.onUndoClick(this.undoable, view);
  }
}
