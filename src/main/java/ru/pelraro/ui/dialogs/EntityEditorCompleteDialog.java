/*
 * Base for invisible completion dialogs that carry an EditorFactory in their arguments under
 * "editor_factory". The bundle from createArguments must be set before getEditorFactory runs,
 * because that method reads getArguments without a null check.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.content.EditorFactory;

public abstract class EntityEditorCompleteDialog extends InvisibleCompleteDialog {
    public static Bundle createArguments(EditorFactory editorFactory) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("editor_factory", editorFactory);
        return bundle;
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }
}
