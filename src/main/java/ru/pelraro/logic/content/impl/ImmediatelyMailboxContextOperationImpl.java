/*
 * Provides the shared base for mail operations that run immediately and report their outcome as an
 * Android result, either to a target fragment through onActivityResult or to a dialog result
 * receiver. All operation data lives in one argument Bundle whose keys are layered by nested
 * static helpers, so each richer bundle contains every key of the simpler ones. The nested Builder
 * collects the pieces, validates them in build, assembles the full bundle and hands everything to
 * the subclass-specific createOperation. sendEditorResult reads the stored editor factory back out
 * of the bundle, delivers it with RESULT_OK, then calls the onOperationFinished hook.
 */
package ru.pelraro.logic.content.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.ImmediatelyMailboxContextOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public abstract class ImmediatelyMailboxContextOperationImpl implements ImmediatelyMailboxContextOperation {

    /**
     * Single source of the operation's data; the typed getters below read their values back from
     * it by key.
     */
    private final Bundle arguments;
    /**
     * Request code passed to the dialog receiver; the target fragment gets the code held in target
     * instead.
     */
    private final RequestCode requestCode;
    /**
     * May be null, and may hold a null fragment, in which case results fall back to
     * resultReceiver.
     */
    private final TargetFragAndCode target;
    private final ResultReceiverDialog.DialogResultReceiver resultReceiver;

    private final FragmentManager fragmentManager;

    /**
     * Stores references as given without copying or validating; Builder.build is where the null
     * checks happen.
     */
    protected ImmediatelyMailboxContextOperationImpl(@NotNull Bundle arguments,
                                                     @NotNull RequestCode requestCode,
                                                     @Nullable TargetFragAndCode target,
                                                     @Nullable ResultReceiverDialog.DialogResultReceiver resultReceiver,
                                                     @Nullable FragmentManager fragmentManager) {
        this.arguments = arguments;
        this.requestCode = requestCode;
        this.target = target;
        this.resultReceiver = resultReceiver;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Base layer holding only the folder id under "folder_id"; each helper below starts from the
     * previous one and adds one key.
     */
    protected static Bundle createFolderBundle(long folderId) {
        Bundle arguments = new Bundle();
        arguments.putLong("folder_id", folderId);
        return arguments;
    }

    protected static Bundle createEditorBundle(long folderId, EditorFactory editor) {
        Bundle bundle = createFolderBundle(folderId);
        bundle.putSerializable("editor_factory", editor);
        return bundle;
    }

    protected static Bundle createUndoBundle(long folderId, EditorFactory editor, UndoStringProvider undoProvider) {
        Bundle bundle = createEditorBundle(folderId, editor);
        bundle.putSerializable("undo_messages_provider", undoProvider);
        return bundle;
    }

    /**
     * Builds the fullest bundle (folder id, editor factory, undo provider, move dialog factory,
     * undo-prepared listener) by going through createMoveDialogBundle, so all five keys end up
     * present, although the listener and factory values may be null.
     */
    protected static Bundle createUndoPreparedBundle(long folderId, EditorFactory editor, UndoStringProvider undoProvider,
                                                     UndoPreparedListener undoPreparedListener, MoveCompleteDialogAbstractFactory factory) {
        Bundle bundle = createMoveDialogBundle(folderId, editor, undoProvider, factory);
        bundle.putSerializable("extra_undo_prepared_listener", undoPreparedListener);
        return bundle;
    }

    protected static Bundle createMoveDialogBundle(long folderId, EditorFactory editor, UndoStringProvider undoProvider,
                                                   MoveCompleteDialogAbstractFactory moveCompleteDialogFactory) {
        Bundle bundle = createUndoBundle(folderId, editor, undoProvider);
        bundle.putSerializable("move_dialog_factory", moveCompleteDialogFactory);
        return bundle;
    }

    /**
     * Dereferences target without a check, so it is only reached from deliverResult after
     * getTargetFragment returned non-null, which implies target is non-null.
     */
    private int getTargetCode() {
        return target.requestCode.id();
    }

    /**
     * Final so subclasses cannot skip delivery; the editor factory travels back under the same
     * "editor_factory" key it was stored with, and the finish hook runs only after delivery
     * returns.
     */
    @Override
    public final void sendEditorResult() {
        Serializable editorFactory =
                getArguments().getSerializable("editor_factory");
        deliverResult(Activity.RESULT_OK, new Intent().putExtra("editor_factory", editorFactory), resultReceiver);
        onOperationFinished();
    }

    @NonNull
    public Bundle getArguments() {
        return arguments;
    }

    protected MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        // The cast returns null when the key holds null.
        return (MoveCompleteDialogAbstractFactory) getArguments().getSerializable("move_dialog_factory");
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    /**
     * Throws NullPointerException if no editor factory was stored.
     */
    protected EntityAction.Entity getEntity() {
        return getEditorFactory().getEntity();
    }

    @Nullable
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Nullable
    public Fragment getTargetFragment() {
        return target == null ? null : target.targetFragment;
    }

    /**
     * A target fragment takes priority: when one exists the receiver argument is ignored. Without
     * a fragment the receiver gets this operation's requestCode, and if the receiver is also null
     * the result is not delivered anywhere.
     */
    protected void deliverResult(int resultCode, Intent data, ResultReceiverDialog.DialogResultReceiver receiver) {
        if (getTargetFragment() == null) {
            if (receiver != null) {
                receiver.onDialogResult(requestCode, resultCode, data);
            }
        } else {
            getTargetFragment().onActivityResult(getTargetCode(), resultCode, data);
        }
    }

    /**
     * Empty hook run after sendEditorResult delivers its result; subclasses override it for
     * cleanup.
     */
    protected void onOperationFinished() {
    }

    /**
     * Pairs the fragment with its own request code so onActivityResult can use a code different
     * from the receiver's.
     */
    protected static class TargetFragAndCode {
        private final Fragment targetFragment;
        private final RequestCode requestCode;

        private TargetFragAndCode(Fragment targetFragment, RequestCode requestCode) {
            this.targetFragment = targetFragment;
            this.requestCode = requestCode;
        }
    }

    /**
     * Subclasses supply only createOperation; build is final so the validation and bundle layout
     * are the same for every operation type.
     */
    public static abstract class Builder<T extends ImmediatelyMailboxContextOperationImpl> {

        private EditorFactory editorFactory;
        /**
         * Stays 0 unless setFolderId is called, and build does not check it.
         */
        private long folderId;
        @NonNull
        private RequestCode requestCode;
        @Nullable
        private TargetFragAndCode target;
        @Nullable
        private ResultReceiverDialog.DialogResultReceiver resultReceiver;


        @Nullable
        private FragmentManager fragmentManager;


        private UndoStringProvider undoProvider;
        private UndoPreparedListener undoListener;
        private MoveCompleteDialogAbstractFactory moveDialogFactory;

        /**
         * Throws NullPointerException with a fixed message on null; the boolean result is always
         * true and build ignores it.
         */
        private static <T> boolean checkNotNull(T object) {
            Objects.requireNonNull(object, "variable must be not null");
            return true;
        }

        /**
         * Passes when either a request code is set or the target carries its own code, so a
         * builder with only a target code is accepted even though requestCode stays null.
         */
        private static void checkRequestOrTarget(RequestCode requestCode, TargetFragAndCode target) {
            if (requestCode == null && (target == null || target.requestCode == null)) {
                throw new NullPointerException("");
            }
        }

        /**
         * Passes with a receiver, or with a target holding a request code even if that target's
         * fragment is null.
         */
        private static boolean checkReceiverOrTarget(ResultReceiverDialog.DialogResultReceiver resultReceiver, TargetFragAndCode target) {
            if (resultReceiver == null && (target == null || target.requestCode == null)) {
                throw new NullPointerException("");
            }
            return true;
        }

        /**
         * Checks run in this order, so the first missing piece decides which exception appears;
         * the undo listener and move dialog factory are not checked and may be stored as null.
         */
        public final ImmediatelyMailboxContextOperation build() {
            checkReceiverOrTarget(resultReceiver, target);
            checkNotNull(fragmentManager);
            checkNotNull(editorFactory);
            checkNotNull(undoProvider);
            checkRequestOrTarget(requestCode, target);
            return createOperation(createUndoPreparedBundle(folderId, editorFactory, undoProvider, undoListener, moveDialogFactory),
                    requestCode,
                    target,
                    resultReceiver,
                    fragmentManager);
        }

        protected abstract T createOperation(@NotNull Bundle arguments,
                                             @NotNull RequestCode requestCode,
                                             @Nullable TargetFragAndCode target,
                                             @Nullable ResultReceiverDialog.DialogResultReceiver resultReceiver,
                                             @Nullable FragmentManager fragmentManager);

        public Builder<T> setMoveDialogFactory(MoveCompleteDialogAbstractFactory factory) {
            this.moveDialogFactory = factory;
            return this;
        }

        public Builder<T> setResultReceiver(@Nullable ResultReceiverDialog.DialogResultReceiver resultReceiver) {
            this.resultReceiver = resultReceiver;
            return this;
        }

        public Builder<T> setEditorFactory(EditorFactory editorFactory) {
            this.editorFactory = editorFactory;
            return this;
        }

        public Builder<T> setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder<T> setFragmentManager(@Nullable FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder<T> setUndoProvider(UndoStringProvider undoProvider) {
            this.undoProvider = undoProvider;
            return this;
        }

        public Builder<T> setRequestCode(@NotNull RequestCode requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Always wraps the arguments, even when both are null, so after this call target is
         * non-null and only its fields can be null.
         */
        public Builder<T> setTarget(@Nullable Fragment fragment, @Nullable RequestCode requestCode) {
            this.target = new TargetFragAndCode(fragment, requestCode);
            return this;
        }

        public Builder<T> setUndoListener(UndoPreparedListener listener) {
            this.undoListener = listener;
            return this;
        }
    }

}
