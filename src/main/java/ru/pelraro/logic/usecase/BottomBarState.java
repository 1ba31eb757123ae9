package ru.pelraro.logic.usecase;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.config.Configuration;

/**
 * What the bar under a mail list shows: the app's own bar, or, while mails are selected, the
 * operations on the selection.
 */
public abstract class BottomBarState {

    private BottomBarState() {
    }

    /**
     * Nothing is selected: the app's bar.
     */
    public static final class AppBar extends BottomBarState {

        @NonNull
        @Override
        public String toString() {
            return "AppBar";
        }
    }

    /**
     * The operations offered on the selected items.
     */
    public static final class MassOperationBar extends BottomBarState {

        private final List<Configuration.MassOperation> actions;
        private final int selectedCount;
        private final boolean allSelected;

        public MassOperationBar(List<Configuration.MassOperation> actions, int selectedCount, boolean allSelected) {
            this.actions = Collections.unmodifiableList(new ArrayList<>(actions));
            this.selectedCount = selectedCount;
            this.allSelected = allSelected;
        }

        public List<Configuration.MassOperation> getActions() {
            return actions;
        }

        public int getSelectedCount() {
            return selectedCount;
        }

        public boolean isAllSelected() {
            return allSelected;
        }

        @NonNull
        @Override
        public String toString() {
            return "MassOperationBar{actions=" + actions + ", selectedCount=" + selectedCount
                    + ", allSelected=" + allSelected + "}";
        }
    }
}
