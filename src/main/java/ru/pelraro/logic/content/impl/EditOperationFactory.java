/*
 * Creates the two EditOperation kinds, and both share this factory's EditorFactory. Each builds an
 * Editor for the given DataManager with the callback and access holder attached, then runs a
 * single bulk action. The markSpam operation calls deleteSelected, and the unsubscr operation
 * calls selectAll.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;

public class EditOperationFactory {
   /**
    * Passed unchanged into every operation created here, so all of them build editors from the
    * same source.
    */
   private final EditorFactory editorFactory;

   public EditOperationFactory(EditorFactory editorFactory) {
      this.editorFactory = editorFactory;
   }

   public EditOperation createSpamEditOperation() {
      return new EditOperationFactory.SpamEditOperation(this.editorFactory);
   }

   public EditOperation createUnsubscribeEditOperation() {
      return new EditOperationFactory.UnsubscribeEditOperation(this.editorFactory);
   }

   private static class SpamEditOperation extends EditOperation {
      private static final long serialVersionUID = 5887466683341467451L;

      protected SpamEditOperation(EditorFactory editorFactory) {
         super(editorFactory, "markSpam");
      }

      @Override
      public void execute(DataManager dataManager, DataManager.Callback<DataManager.OnCompleteListener> callback, AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
         // The callback and access holder are attached in the builder chain before the action
         // runs. The chain's return value is cast to Editor, because the action methods are called
         // on that type.
         Editor editor = (Editor)this.getEditorFactory().edit(dataManager).setCallback(callback).withAccessCallBack(accessCallBackHolder);
         // This is the whole effect of the markSpam operation: one bulk call on the configured
         // editor.
         editor.deleteSelected();
      }
   }

   /**
    * Shares its setup with the spam operation; only the name and the final editor call differ.
    */
   private static class UnsubscribeEditOperation extends EditOperation {
      private static final long serialVersionUID = -7330132711411186776L;

      protected UnsubscribeEditOperation(EditorFactory editorFactory) {
         super(editorFactory, "unsubscr");
      }

      @Override
      public void execute(DataManager dataManager, DataManager.Callback<DataManager.OnCompleteListener> callback, AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
         Editor editor = (Editor)this.getEditorFactory().edit(dataManager).setCallback(callback).withAccessCallBack(accessCallBackHolder);
         // This operation ends on selectAll, whereas the spam operation ends on deleteSelected.
         editor.selectAll();
      }
   }
}
