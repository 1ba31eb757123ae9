/*
 * Thread edit controller for a thread header: it completes moves with the wait-for-action dialog
 * factory and wraps the given ids directly in a ThreadEditorFactory, without looking them up in
 * the adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

public class EditModeThreadHeaderController extends EditModeThreadsController {

    protected EditModeThreadHeaderController(MailsAbstractFragment fragment) {
        super(fragment, new WaitForActionDialogComplereFactory());
    }

    @Override
    public EditorFactory createEditorFactory(List<String> ids) {
        return new EditorFactory.ThreadEditorFactory(ids, new EditOperationContextImpl());
    }

}
