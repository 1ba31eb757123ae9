package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.cmd.database.MergeGrants;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.utils.Locator;

/**
 * Job 4, the mail list's refresh: the folder sync the data manager runs checks the inbox for new
 * mail (messages/status, whose folders' grants are kept) and brings a mail that came after the
 * first load into the app's database; a folder whose owner stopped sharing it loses its grants.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class CheckNewEmailsTest {

    /**
     * Folders of another mailbox, with ids no other folder here has: the grants stay in a static
     * map for the tests that come later.
     */
    private static final long SHARED = 3_000_007L;
    private static final long UNSHARED = 3_000_008L;

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private void refreshInbox() throws Exception {
        SignedInMailbox.run(SyncCommandBuilder.from(me.app).createSyncMessagesCommand(
                new LoadMailsParams<>(me.mailbox, me.dataManager, MailApiServer.INBOX, 0, 20)));
    }

    private int inApp(String id) throws Exception {
        AsyncDbHandler.CommonResponse<MailMessage, String> mail = SignedInMailbox.run(
                new LoadMessageDbCmd(me.app, new AccountAndIDParams<>(id, SignedInMailbox.LOGIN)));
        return mail.getItems().size();
    }

    @Test
    public void refreshBringsTheNewMail() throws Exception {
        String first = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "Hi");
        me.dataManager.updateProfile(me.mailbox.getProfile());
        refreshInbox();
        assertEquals(1, inApp(first));

        String later = me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Report", "Due today");
        assertEquals(0, inApp(later));
        refreshInbox();
        assertEquals(1, inApp(later));
    }

    @Test
    public void aFolderNoLongerSharedLosesItsGrants() throws Exception {
        GrantRepository repository = Locator.locate(me.app, GrantRepository.class);
        List<GrantsEnum> grants = Arrays.asList(GrantsEnum.values());
        SignedInMailbox.run(new MergeGrants(repository, Arrays.asList(
                new FolderGrants(SHARED, "owner@example.org", SignedInMailbox.LOGIN, grants),
                new FolderGrants(UNSHARED, "owner@example.org", SignedInMailbox.LOGIN, grants))));
        assertTrue(FolderGrantsManager.isSharedFolder(UNSHARED));
        // the owner stopped sharing one folder: the next status lists the other alone
        SignedInMailbox.run(new MergeGrants(repository, Arrays.asList(
                new FolderGrants(SHARED, "owner@example.org", SignedInMailbox.LOGIN, grants))));
        assertTrue(FolderGrantsManager.isSharedFolder(SHARED));
        assertFalse(FolderGrantsManager.isSharedFolder(UNSHARED));
    }
}
