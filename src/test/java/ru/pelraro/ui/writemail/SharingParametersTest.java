package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * Job 6, share into a new mail, as far as it runs (the share form itself closes, see README): the
 * share screen turns what another app shares into the new mail's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingParametersTest {

    @Rule
    public final TemporaryFolder files = new TemporaryFolder();

    @Test
    public void sharedTextAndSubjectBecomeTheBodyAndSubject() {
        NewMailParameters shared = parameters(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Recipe").putExtra(Intent.EXTRA_TEXT, "Two eggs"));
        assertNull(shared.getParsingException());
        assertEquals("Recipe", shared.getSubject());
        assertEquals("Two eggs", shared.getBody().toString());
    }

    @Test
    public void sharedFilesBecomeAttachments() throws Exception {
        File photo = file("photo.jpg", "jpeg");
        File notes = file("notes.txt", "some notes");
        List<MailAttacheEntry> one = parameters(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))).getAttachments();
        assertEquals(1, one.size());
        assertEquals(photo.getCanonicalPath(), one.get(0).getFilePath());
        assertEquals(4L, one.get(0).getSize());

        ArrayList<Uri> both = new ArrayList<>(List.of(Uri.fromFile(photo), Uri.fromFile(notes)));
        List<MailAttacheEntry> two = parameters(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, both)).getAttachments();
        assertEquals(2, two.size());
        assertEquals(notes.getCanonicalPath(), two.get(1).getFilePath());
    }

    private File file(String name, String content) throws Exception {
        File file = files.newFile(name);
        Files.writeString(file.toPath(), content);
        return file;
    }

    /**
     * The share screen as the system hands it the intent, asked for its new mail's parameters.
     */
    private static NewMailParameters parameters(Intent share) {
        return Robolectric.buildActivity(SharingActivity.class, share).get().getNewMailParameters();
    }
}
