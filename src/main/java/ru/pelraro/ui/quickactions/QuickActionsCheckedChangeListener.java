/*
 * Routes radio-group selection changes to the static QuickActionDialog.handleCheckedChange,
 * passing the held dialog along with the group and the checked id.
 */
package ru.pelraro.ui.quickactions;

import android.widget.RadioGroup;

public final class QuickActionsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final QuickActionDialog dialog;

    public QuickActionsCheckedChangeListener(QuickActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        QuickActionDialog.handleCheckedChange(dialog, group, checkedId);
    }
}
