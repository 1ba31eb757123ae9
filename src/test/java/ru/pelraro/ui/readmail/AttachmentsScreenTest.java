/*
 * Follows a received mail from the splash screen through the mail list and the read screen to its
 * attachment. The attachment is saved twice: once from the attachments gallery into output streams
 * registered for the shared Downloads, and once through the long-press "save as" action into a
 * document URI handed back as the picker's result. Both copies must equal the bytes the server
 * sent. Each step runs through await, which pumps the main looper until the next activity,
 * fragment or view exists. start builds whatever activity an intent names, fragment searches the
 * fragment tree, and row finds a visible mail row by its subject.
 */
package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.os.Environment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import ru.pelraro.util.DirectoryRepository;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;

/**
 * Job 5, attachments: the read screen lists the mail's attachment; tapped, it opens the
 * attachments gallery, whose button saves the server's file into the shared Downloads and opens it;
 * the attachment's "save as" on the read screen writes it into the document the system's picker made.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsScreenTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void attachmentOfTheReadMail() throws Exception {
        // Both saved copies are compared byte for byte with this array.
        byte[] data = "%PDF-1.4 the invoice".getBytes(StandardCharsets.UTF_8);
        // "Invoice" is the subject row looks up below, and "invoice.pdf" is the display name
        // asserted after the gallery save.
        me.server.receive(SignedInMailbox.LOGIN, "shop@example.org", "Invoice", "Attached", "invoice.pdf",
                "application/pdf", data);
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // peek leaves the intent queued, so the next line's getNextStartedActivity can still take
        // it.
        await(splash, () -> shadowOf(splash).peekNextStartedActivity() != null);
        FragmentActivity mailbox = start(shadowOf(splash).getNextStartedActivity());
        await(mailbox, () -> fragment(mailbox, MailsFragment.class) != null);
        MailsFragment list = fragment(mailbox, MailsFragment.class);
        await(mailbox, () -> row(list, "Invoice") != null);
        row(list, "Invoice").contentView.performClick();
        await(mailbox, () -> shadowOf(mailbox).peekNextStartedActivity() != null);
        Intent readIntent = shadowOf(mailbox).getNextStartedActivity();
        FragmentActivity read = start(readIntent);
        await(read, () -> fragment(read, MailViewFragment.class) != null);
        MailViewFragment view = fragment(read, MailViewFragment.class);
        // The recycler is read from the fragment's attachesRecyclerView field, which stays null
        // until the fragment's view is built, hence the wait.
        await(read, () -> ReflectionHelpers.getField(view, "attachesRecyclerView") != null);
        RecyclerView attaches = ReflectionHelpers.getField(view, "attachesRecyclerView");
        // Clicking needs a bound holder at position 0, not just a non-empty adapter.
        await(read, () -> attaches.getAdapter() != null && attaches.getAdapter().getItemCount() > 0
                && attaches.findViewHolderForAdapterPosition(0) != null);
        // the device's part: mounted storage with room for the attachment
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 total, free and available blocks for the account's directory, so any
        // free-space check on it passes.
        ShadowStatFs.registerStats(DirectoryRepository.from(me.app).findAccountDir(SignedInMailbox.LOGIN), 1000, 1000, 1000);
        attaches.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(read, () -> shadowOf(read).peekNextStartedActivity() != null);
        Intent galleryIntent = shadowOf(read).getNextStartedActivity();
        FragmentActivity gallery = start(galleryIntent);
        shadowOf(Looper.getMainLooper()).idle();
        // Compared by simple name because the gallery class is not imported here.
        assertEquals("AttachmentGalleryActivity", gallery.getClass().getSimpleName());
        assertFalse(gallery.isFinishing());

        // saved from the gallery: into the shared Downloads, then opened (the device's part: the
        // storage permission the data manager asks, the attachment host reached)
        shadowOf(me.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me.reachFiles();
        ByteArrayOutputStream downloads = new ByteArrayOutputStream();
        // Captures the app's writes only if its insert into Downloads yields the item "1" under
        // that collection.
        shadowOf(me.app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), downloads);
        ViewGroup galleryContent = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        // The save control is taken as the last child of the gallery's root view: index
        // getChildCount() - 1.
        galleryContent.getChildAt(galleryContent.getChildCount() - 1).performClick();
        await(gallery, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(gallery).getNextStartedActivity().getAction());
        // The shadow resolver records each insert; the first one must name the file after the
        // attachment.
        assertEquals("invoice.pdf", shadowOf(me.app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertArrayEquals(data, downloads.toByteArray());

        // back on the read screen, the attachment's "save as": into the document the picker made
        gallery.finish();
        // Delivers the gallery's cancelled result to the read screen, as closing the gallery
        // would.
        shadowOf(read).receiveResult(galleryIntent, Activity.RESULT_CANCELED, null);
        attaches.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, MailViewViewModel.AttachAction.SAVE_AS.ordinal(), 0);
        // Waits until the next for-result start is the create-document picker, not just any
        // started activity.
        await(read, () -> shadowOf(read).peekNextStartedActivityForResult() != null
                && Intent.ACTION_CREATE_DOCUMENT.equals(shadowOf(read).peekNextStartedActivityForResult().intent.getAction()));
        Intent picker = shadowOf(read).peekNextStartedActivityForResult().intent;
        // A document URI of the kind the system picker returns; the stream registered for it
        // catches what the app writes there.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Finvoice.pdf");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(me.app.getContentResolver()).registerOutputStream(document, saved);
        // Answers the picker with RESULT_OK and the chosen document as data, as if the user picked
        // the location.
        shadowOf(read).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        await(read, () -> saved.size() > 0);
        assertArrayEquals(data, saved.toByteArray());
    }

    /**
     * Scans only the rows currently attached to the RecyclerView, not the whole adapter. It checks
     * the holder and item types before casting, and returns null when no visible row has the
     * subject, which keeps await waiting.
     */
    private static MailHeaderViewHolder<?, ?> row(MailsFragment list, String subject) {
        RecyclerView rows = list.getRecyclerView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getChildViewHolder(rows.getChildAt(i));
            if (holder instanceof MailHeaderViewHolder && ((MailHeaderViewHolder<?, ?>) holder).getItem() instanceof MailItem
                    && subject.equals(((MailItem<?>) ((MailHeaderViewHolder<?, ?>) holder).getItem()).getSubject())) {
                return (MailHeaderViewHolder<?, ?>) holder;
            }
        }
        return null;
    }

    /**
     * Uses the explicit component when the intent has one; otherwise it resolves the intent
     * through the package manager. The activity is then built with setup, so it is created,
     * started and resumed. The cast fails if the activity is not a FragmentActivity.
     */
    @SuppressWarnings("unchecked")
    private static FragmentActivity start(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Breadth-first search: each fragment's children are appended to the same list the loop walks.
     * Only a resumed fragment of the type counts, and null means none is resumed yet.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).isResumed()) {
                return (T) fragments.get(i);
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * Each round draws the whole window into a bitmap, advances the main looper 100 ms and sleeps
     * 50 ms, for at most 300 rounds or 30 s of looper time. Math.max keeps the bitmap at least
     * 1×1, because createBitmap rejects a zero size, which is what a view that is not yet laid out
     * reports.
     */
    private static void await(Activity activity, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            View root = activity.getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
