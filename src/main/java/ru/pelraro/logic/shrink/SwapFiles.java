/*
 * Exchanges two files on disk with three renames through a backup name, recording each completed
 * rename so that a failure can be undone in reverse order. If undoing fails, the files of the
 * recorded actions are deleted.
 */
package ru.pelraro.logic.shrink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwapFiles {

    protected SwapAction createAction(String from, String to) {
        return new SwapAction(from, to);
    }

    protected List<SwapAction> buildActions(String from, String to) {
        // Example: swapping a.db with swap_db renames a.db to a.db.bck, then swap_db to a.db, then
        // a.db.bck to swap_db.
        String from2 = from + ".bck";
        List<SwapAction> swapActions = new ArrayList<SwapAction>();
        swapActions.add(createAction(from, from2));   // back up the first file
        swapActions.add(createAction(to, from));      // move the second file to the first file's name
        swapActions.add(createAction(from2, to));     // move the backup to the second file's name
        return swapActions;
    }

    public boolean swap(String file1, String file2) {
        SwapResult result = performSwap(file1, file2);
        if (result.isSuccess()) {
            return true;
        } else {
            // canRestore itself performs the undo by renaming files back, and the recorded files
            // are deleted only if one of those renames fails. The method returns false either way.
            if (!result.canRestore()) {
                result.rollback();
            }
            return false;
        }
    }

    protected SwapResult performSwap(String file1, String file2) {
        List<SwapAction> actions = buildActions(file1, file2);
        SwapResult result = new SwapResult();
        for (SwapAction action : actions) {
            if (action.moveFiles()) {
                result.addAction(action);
            } else {
                // Stops at the first failed rename; that action is not recorded, so only completed
                // renames are undone.
                return result.withSuccess(false);
            }
        }
        return result.withSuccess(true);
    }


    protected static class SwapResult {
        private List<SwapAction> actions = new ArrayList<SwapAction>();
        private boolean success;

        public void addAction(SwapAction action) {
            actions.add(action);
        }

        public void rollback() {
            for (SwapAction action : reversedActions()) {
                action.deleteBothFiles();
            }
        }

        protected List<SwapAction> reversedActions() {
            List<SwapAction> listCopy = new ArrayList<SwapAction>(actions);
            Collections.reverse(listCopy);
            return listCopy;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean canRestore() {
            // Works newest first: after steps one and two, a.db goes back to swap_db before
            // a.db.bck returns to a.db. It stops at the first rename that fails.
            for (SwapAction action : reversedActions()) {
                if (!action.restoreFiles()) {
                    return false;
                }
            }
            return true;
        }

        public SwapResult withSuccess(boolean result) {
            this.success = result;
            return this;
        }
    }
}
