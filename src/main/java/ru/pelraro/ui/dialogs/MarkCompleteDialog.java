/*
 * Runs a mark operation passed in the arguments through the editor factory and closes the dialog
 * when it finishes. startCommand hands a MarkEvent to the access processor. The event's access
 * step builds an editor on the data manager, registers itself as callback and applies the
 * operation. Its call handler then dismisses the fragment and signals completion.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;

public class MarkCompleteDialog extends EntityEditorCompleteDialog {

	private static class MarkEvent extends FragmentAccessEvent<MarkCompleteDialog, DataManager.OnCompleteListener> {

		private static final long serialVersionUID = -2750844330886274326L;

		protected MarkEvent(MarkCompleteDialog fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			MarkCompleteDialog fragment = getOwnerOrThrow();
			fragment.getEditorFactory().edit(getDataManagerOrThrow())
					.setCallback(this)
					.withAccessCallBack(callBackHolder)
					.mark(fragment.getOperation());
		}

		/**
		 * dismissAllowingStateLoss lets the dialog close even after its state was saved, where a
		 * plain dismiss would throw.
		 */
		@NonNull
		@Override
		protected DataManager.OnCompleteListener getCallHandler(@NonNull final MarkCompleteDialog fragment) {
			return new DataManager.OnCompleteListener() {

				@Override
				public void onCompleted() {
					fragment.dismissAllowingStateLoss();
					onEventComplete();
				}
			};
		}

		/**
		 * Unlike in access, the owner may be null here, so it is checked before dismissing.
		 */
		@Override
		public boolean onCancelled() {
			MarkCompleteDialog fragment = getOwner();
			if(fragment != null) {
				fragment.dismissAllowingStateLoss();
			}
			return true;
		}
	}

    /**
     * Reads the operation that newInstance stored under extra_operation; the cast assumes a
     * MarkOperation was stored.
     */
    private MarkOperation getOperation() {
        return (MarkOperation) getArguments().getSerializable("extra_operation");
    }

	public static MarkCompleteDialog newInstance(@NonNull EditorFactory editorFactory, MarkOperation operation) {
        MarkCompleteDialog fragment = new MarkCompleteDialog();

        Bundle bundle = createArguments(editorFactory);
        bundle.putSerializable("extra_operation", operation);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void startCommand() {
        getAccessProcessor().process(new MarkEvent(this));
    }
}
