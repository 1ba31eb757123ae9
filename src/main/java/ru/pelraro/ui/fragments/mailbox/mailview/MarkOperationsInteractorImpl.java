/*
 * Marks mail by having the editor factory open an editor on the held data manager and passing it
 * the operation. The data manager is fixed at construction and used by every call.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;

public class MarkOperationsInteractorImpl implements MarkOperationsInteractor {

    private final DataManager dataManager;

    public MarkOperationsInteractorImpl(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void mark(EditorFactory editorFactory, MarkOperation operation) throws AccessibilityException {
        editorFactory.edit(dataManager).mark(operation);
    }
}
