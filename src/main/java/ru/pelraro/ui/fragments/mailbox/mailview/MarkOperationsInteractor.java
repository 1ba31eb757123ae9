package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;

/**
 * Marks the mails or threads an editor factory names (read, unread, flagged...).
 */
public interface MarkOperationsInteractor {

    void mark(EditorFactory editorFactory, MarkOperation operation) throws AccessibilityException;
}
