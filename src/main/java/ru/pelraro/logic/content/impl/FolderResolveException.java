/*
 * Access failure raised when a folder ID cannot be resolved. It keeps the ID so handlers can read
 * it back, and puts it in the message; for example, ID 42 gives "Cannot resolve folder with ID
 * 42".
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessibilityException;

public class FolderResolveException extends AccessibilityException {
   private static final long serialVersionUID = 8352191107502925307L;
   private final long mId;

   public FolderResolveException(long id) {
      super("Cannot resolve folder with ID " + id);
      this.mId = id;
   }

   public long getUnresolvedFolderId() {
      return this.mId;
   }
}
