/*
 * Abstract, serializable base for a named edit action that applies an editor from its stored
 * EditorFactory to a DataManager. Subclasses implement execute, while the name and factory are
 * fixed at construction.
 */
package ru.pelraro.logic.content.impl;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;

public abstract class EditOperation implements Serializable {
   private static final long serialVersionUID = -4402474481678825364L;
   private EditorFactory mEditorFactory;
   private String mName;

   protected EditOperation(EditorFactory editorFactory, String name) {
      this.mEditorFactory = editorFactory;
      this.mName = name;
   }

   /**
    * Implementations report through the given callback; an AccessibilityException thrown while
    * building or running the editor propagates to the caller.
    */
   public abstract void execute(DataManager dataManager, DataManager.Callback<DataManager.OnCompleteListener> callback, AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;

   public EditorFactory getEditorFactory() {
      return this.mEditorFactory;
   }

   public String getName() {
      return this.mName;
   }
}
