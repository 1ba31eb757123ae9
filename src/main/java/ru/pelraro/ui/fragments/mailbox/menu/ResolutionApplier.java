package ru.pelraro.ui.fragments.mailbox.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Shows and hides the items of a menu as a resolution says.
 */
public class ResolutionApplier {
    /**
     * The screen's context; the visibility is all a resolution carries, so nothing of it is read.
     */
    public ResolutionApplier(@NonNull Context context) {
        super();
    }

    /**
     * A missing resolution leaves the menu as it is; items the menu does not have are skipped.
     */
    public void apply(@NonNull Menu menu, @Nullable Resolution resolution) {
        if (resolution == null) {
            return;
        }
        for (Map.Entry<Integer, Boolean> entry : resolution.getVisibility().entrySet()) {
            MenuItem item = menu.findItem(entry.getKey());
            if (item != null) {
                item.setVisible(entry.getValue());
            }
        }
    }
}
