package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 5, attachments: a mail read through the account's transport lists its file; the download the
 * mail view starts loads the file from the service into the account's cache and saves it in the
 * folder asked, and a second save takes it from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachesDownloadCmdTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();
    @Rule
    public final TemporaryFolder saved = new TemporaryFolder();

    @Test
    public void downloadsAndSavesTheFileOfAMail() throws Exception {
        byte[] data = "%PDF-1.4 the invoice".getBytes(StandardCharsets.UTF_8);
        String id = me.server.receive(SignedInMailbox.LOGIN, "shop@example.org", "Invoice", "Attached", "invoice.pdf",
                "application/pdf", data);
        // as a phone has its storage mounted, trusts the service's certificate and reaches its
        // attachment host
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        me.reachFiles();

        CommandStatus<?> read = SignedInMailbox.run(me.mailbox.getTransport().getMessageContent(me.app, me.mailbox, id,
                RequestInitiator.STANDARD));
        List<Attach> attaches = new ArrayList<>(((MailMessageContent) read.getData()).getAttachList());
        assertEquals(1, attaches.size());
        assertEquals("invoice.pdf", attaches.get(0).getFullName());

        CommandStatus<?> loaded = SignedInMailbox.run(new AttachesDownloadCmd(me.app, me.mailbox, attaches,
                "shop@example.org", id, Uri.fromFile(saved.getRoot()), null));
        assertTrue(String.valueOf(loaded), loaded instanceof CommandStatus.OK);
        assertArrayEquals(data, Files.readAllBytes(new File(saved.getRoot(), "invoice.pdf").toPath()));

        // saved again, it comes from the account's cache: the service is not asked
        me.server.stop();
        File again = saved.newFolder();
        assertTrue(SignedInMailbox.run(new AttachesDownloadCmd(me.app, me.mailbox, attaches, "shop@example.org", id,
                Uri.fromFile(again), null)) instanceof CommandStatus.OK);
        assertArrayEquals(data, Files.readAllBytes(new File(again, "invoice.pdf").toPath()));
    }
}
