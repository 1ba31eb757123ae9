/*
 * Checks whether a single mailbox folder can be opened in the given mailbox context, and reports a
 * refusal through FolderAccessException, which carries the refused folder.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

public class FolderAccess extends ContextualAccess {

    public static class FolderAccessException extends AccessibilityException {
        private static final long serialVersionUID = 8352191107502925307L;

        private final MailBoxFolder mFolder;

        public FolderAccessException(MailBoxFolder inaccssibleFolder) {
            // The message embeds the folder's toString. getInaccessibleFolder lets handlers reach
            // the folder object itself, for example to ask for its password.
            super("Access to the folder " + inaccssibleFolder + " denied");
            mFolder = inaccssibleFolder;
        }

        public MailBoxFolder getInaccessibleFolder() {
            return mFolder;
        }
    }

    private final MailBoxFolder folder;

    public FolderAccess(MailboxContext context, MailBoxFolder mailBoxFolder) {
        super(context);
        folder = mailBoxFolder;
    }

    public void checkAccess() throws FolderAccessException {
        // Access is refused only when the folder is restricted and the context has no folder login
        // for its id. An unrestricted folder passes even without a login.
        if (folder.isAccessRestricted() && getContext().getFolderLogin(folder.getId()) == null) {
            throw new FolderAccessException(folder);
        }
    }
}
