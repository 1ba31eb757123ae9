/*
 * Asks the user to confirm a mark operation and then adds a MarkCompleteDialog that carries it
 * out. The description, EditorFactory and MarkOperation travel in the fragment arguments. The
 * completion dialog inherits this dialog's target fragment and the MARK_WITH_META_THREADS request
 * code.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MarkWithMetaThreadsDialog extends RepeatingDialog {
    /**
     * The operation is stored as a Serializable under "extra_operation", and getOperation casts it
     * back.
     */
    private static Bundle createArguments(String description, EditorFactory editorFactory, MarkOperation markOperation) {
        Bundle args = RepeatingDialog.newBundleBuilder().setTitle(R.string.mapp_mark_dialog_title).setEditorFactory(editorFactory).build();
        args.putString("extra_message", description);
        args.putSerializable("extra_operation", markOperation);
        return args;
    }

    private MarkOperation getOperation() {
        // Uses getArguments, not requireArguments, so a fragment without arguments fails here with
        // a NullPointerException.
        return (MarkOperation) getArguments().getSerializable("extra_operation");
    }

    public static MarkWithMetaThreadsDialog newInstance(@NonNull String description, @NonNull EditorFactory editorFactory, MarkOperation markOperation) {
        MarkWithMetaThreadsDialog dialog = new MarkWithMetaThreadsDialog();
        dialog.setArguments(createArguments(description, editorFactory, markOperation));
        return dialog;
    }

    @Override
    protected String getMessage() {
        return getArguments().getString("extra_message");
    }

    @Override
    public boolean isCheckBoxVisible() {
        return false;
    }

    @Override
    protected void onConfirmed() {
        // The factory and the operation are handed on unchanged. The result is routed to this
        // dialog's target fragment, not to this dialog.
        ResultReceiverDialog dialog = MarkCompleteDialog.newInstance(getEditorFactory(), getOperation());
        dialog.setTargetWithRequestCode(getTargetFragment(), RequestCode.MARK_WITH_META_THREADS);
        getFragmentManager().beginTransaction()
                .add(dialog, "MarkWithMetaThreadsComplete").commitAllowingStateLoss();
    }
}
