/*
 * Click listener that passes each click, with the clicked view, to EditModeTutorial's static
 * handleClick together with the tutorial it was built with.
 */
package ru.pelraro.ui.fragments.tutorial.editmode;

import android.view.View;

public final class EditModeClickListener
implements View.OnClickListener {
    public final EditModeTutorial tutorial;

    public EditModeClickListener(EditModeTutorial editModeTutorial) {
        this.tutorial = editModeTutorial;
    }

    @Override
    public final void onClick(View view) {
        EditModeTutorial.handleClick(this.tutorial, view);
    }
}
