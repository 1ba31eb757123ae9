/*
 * Runs folder management against the stub service. The data manager's folders repository creates,
 * renames and empties folders, FoldersRequestCommand lists them back, and DeleteFolder removes
 * one. The repository is used only after updateProfile has set this account as the open one. Each
 * step is checked by listing folders or mails again from the service.
 */
package ru.pelraro.logic.content.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.DeleteFolder;
import ru.pelraro.data.cmd.server.FoldersRequestCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 9: the folder dialogs' repository creates, renames and clears folders in the account, and
 * the data manager's delete command removes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class FoldersRepositoryImplTest {

    @Rule
    public final SignedInMailbox box = new SignedInMailbox();

    /**
     * Fetches the account's folder list. The unchecked cast assumes an OK status whose data is
     * that list.
     */
    private List<MailBoxFolder> folders() throws Exception {
        CommandStatus<?> status = SignedInMailbox.run(new FoldersRequestCommand(box.app,
                new FoldersRequestCommand.Params(box.mailbox, box.dataManager)));
        return (List<MailBoxFolder>) status.getData();
    }

    /**
     * Linear search by exact name. It returns null when no folder has the name, and the caller's
     * next use of the result would then throw.
     */
    private MailBoxFolder folder(String name) throws Exception {
        for (MailBoxFolder folder : folders()) {
            if (folder.getName().equals(name)) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Uses the status's text as the failure message, so a failed step shows what the command
     * returned.
     */
    private static void assertOk(CommandStatus<?> status) {
        assertTrue(String.valueOf(status), status instanceof CommandStatus.OK);
    }

    @Test
    public void createsRenamesClearsAndDeletesFolders() throws Exception {
        box.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "Hi");
        // The account the app has open, as the splash screen sets it once the data manager is ready.
        assertTrue(box.dataManager.isInitializedSuccessfully());
        box.dataManager.updateProfile(box.mailbox.getProfile());
        FoldersRepository repository = box.dataManager.getFoldersRepository();

        // A new folder has no id yet, so it is looked up by name afterward to learn the one it was
        // given.
        MailBoxFolder created = new MailBoxFolder("Work", null);
        created.setAccountName(SignedInMailbox.LOGIN);
        assertOk(repository.createFolder(created));
        MailBoxFolder work = folder("Work");

        // Renames the listed folder in place and sets its account name, as on the created folder,
        // before passing it to the repository.
        work.setName("Projects");
        work.setAccountName(SignedInMailbox.LOGIN);
        assertOk(repository.renameFolder(work));
        // The same id under the new name shows a rename rather than a new folder.
        assertEquals(work.getId(), folder("Projects").getId());

        // Clearing the inbox removes the mail received at the start. A fresh status load then
        // confirms that no mails remain.
        assertOk(repository.cleanFolder(MailApiServer.INBOX));
        CommandStatus<?> inbox = SignedInMailbox.run(new MessagesStatusCommand(box.app, new MessagesStatusCommand.Params(
                new LoadMailsParams<>(box.mailbox, box.dataManager, MailApiServer.INBOX, 0, 20), box.dataManager, null)));
        assertEquals(0, ((MessagesStatusCommand.Result) inbox.getData()).getMessages().size());

        // Deletes the renamed folder by id, with this mailbox's account info.
        assertTrue(SignedInMailbox.run(new DeleteFolder(box.app, new DeleteFolder.Params(work.getId(),
                MailboxContextUtil.getAccountInfo(box.mailbox, box.dataManager), null))) instanceof CommandStatus.OK);
        List<String> names = new ArrayList<>();
        for (MailBoxFolder folder : folders()) {
            names.add(folder.getName());
        }
        // Only the five standard folders remain, in the order the service lists them; Projects is
        // gone.
        assertEquals("[Inbox, Sent, Drafts, Spam, Trash]", names.toString());
    }
}
