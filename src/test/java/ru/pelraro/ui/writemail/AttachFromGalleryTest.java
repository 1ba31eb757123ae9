/*
 * Two tests exercise the gallery attach flow against a fake media store. The nested MediaProvider
 * is registered under MediaStore's authority before any screen starts, and it keeps every inserted
 * row in one in-memory SQLite table, so the rows a test inserts are what the app's later media
 * queries return. The first test seeds one photo and walks from the mailbox to the write form, the
 * file picker and the media browser. It hands the browser's result back to the form by hand and
 * compares the sent attachment's bytes on the stub server. The second test builds the browser
 * alone and reads the selection count from its toolbar subtitle after gestures made with touch().
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.BottomDrawerResolver;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerFragment;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;

/**
 * Jobs 5/6, attach from the gallery: the write screen's attach button opens the app's file picker,
 * its "image" row the media browser; the photo picked there shows in the form and is sent with the
 * mail to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachFromGalleryTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aPhotoPickedInTheMediaBrowserIsSentWithTheMail() throws Exception {
        // the device's part: a photo its media store has indexed, storage the user allowed
        byte[] data = "JPEG the sea".getBytes(StandardCharsets.UTF_8);
        // The file needs real bytes on disk: the store row only points to it by path, and the
        // server's attachment is later compared byte for byte with data.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sea.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), data);
        // The provider is registered before the insert below, so the insert reaches this
        // provider's table, and so do the browser's later queries.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Files.FileColumns.DATA, photo.getPath());
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put(MediaStore.Files.FileColumns.TITLE, "sea");
        // The size is data.length, 12 for "JPEG the sea", which is why the form is later expected
        // to show "12 B".
        row.put(MediaStore.Files.FileColumns.SIZE, data.length);
        row.put("bucket_id", "pictures");
        row.put("bucket_display_name", "Pictures");
        // MediaProvider ignores the uri's path, so this row lands in its single table whatever
        // media uri is used.
        me.app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        // The permissions are granted before any screen starts, so the picker and the browser find
        // them already held.
        shadowOf(me.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        FragmentActivity mailbox = MailboxScreen.start(me);
        ((BottomDrawerResolver) mailbox).showActionsDrawer();
        // performClick on the next line needs the view to exist, so the test waits for it first
        // instead of risking a null.
        MailboxScreen.await(() -> mailbox.findViewById(R.id.new_actions_new_mail) != null);
        mailbox.findViewById(R.id.new_actions_new_mail).performClick();
        FragmentActivity write = (FragmentActivity) ReplyMailTest.open(mailbox);
        MailboxScreen.await(() -> write.findViewById(R.id.add_attach_btn) != null);

        // the attach button: the picker over the form, its "image or video" row
        write.findViewById(R.id.add_attach_btn).performClick();
        // A fragment can be attached before its view is created, and getView() is dereferenced on
        // the next line, so both are required.
        MailboxScreen.await(() -> MailboxScreen.find(write, FilePickerFragment.class) != null
                && MailboxScreen.find(write, FilePickerFragment.class).getView() != null);
        RecyclerView actions = MailboxScreen.find(write, FilePickerFragment.class).getView().findViewById(R.id.actions_list);
        MailboxScreen.await(() -> actions.findViewWithTag(write.getString(R.string.tag_attach_image_or_video)) != null);
        // Earlier results-for-start are drained, so the intent taken after the tap is the
        // browser's and not the form's own start from the mailbox.
        while (shadowOf(write).getNextStartedActivityForResult() != null) {
            // started for a result before: the form itself, from the mailbox
        }
        actions.findViewWithTag(write.getString(R.string.tag_attach_image_or_video)).performClick();
        // peek waits without consuming, so the get on the next line still returns the browse
        // intent.
        MailboxScreen.await(() -> shadowOf(write).peekNextStartedActivityForResult() != null);
        Intent browse = shadowOf(write).getNextStartedActivityForResult().intent;

        // the media browser: the photo tapped, then its "done" item
        FragmentActivity gallery = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(browse.getComponent().getClassName()).asSubclass(Activity.class), browse).setup().get();
        // Position 0 is the only photo, and its holder exists only once the grid has bound it.
        MailboxScreen.await(() -> gallery.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) gallery.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) gallery.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Menu.FIRST is the id of the "done" item. clickMenuItem returns true only if the item was
        // handled, and the browser must then be finishing with its result set.
        assertTrue(shadowOf(gallery).clickMenuItem(Menu.FIRST));
        assertTrue(gallery.isFinishing());
        // The browser was built separately, so its result is not routed back to the form
        // automatically. receiveResult delivers the browser's code and intent against the browse
        // request.
        shadowOf(write).receiveResult(browse, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // the form's attachments: the photo's preview, its extension and size
        MailboxScreen.await(() -> MailboxScreen.findText(write, "jpg") != null && MailboxScreen.findText(write, "12 B") != null);

        ((CompoundLetterView) write.findViewById(R.id.to)).getAutoCompleteView().setText("pal@example.org");
        ((EditText) write.findViewById(R.id.subject)).setText("The sea");
        ReplyMailTest.bindSender(me.app);
        ReplyMailTest.tapMenuItem(write, R.id.toolbar_action_send);
        // sentFile stays null until the server holds a mail with this subject carrying sea.jpg.
        // The assertion then checks the attachment is exactly the file's 12 bytes.
        MailboxScreen.await(() -> me.server.sentFile(SignedInMailbox.LOGIN, "The sea", "sea.jpg") != null);
        assertArrayEquals(data, me.server.sentFile(SignedInMailbox.LOGIN, "The sea", "sea.jpg"));
    }

    @Test
    public void afterALongPressADragOverPhotosSelectsNone() throws Exception {
        // Each test registers a new provider, and onCreate gives it a new empty database, so only
        // sea and sky are indexed here.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        for (String name : new String[] {"sea", "sky"}) {
            File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".jpg");
            photo.getParentFile().mkdirs();
            // The contents are just the names; the files only need to exist for the path column.
            Files.write(photo.toPath(), name.getBytes(StandardCharsets.UTF_8));
            ContentValues row = new ContentValues();
            row.put(MediaStore.Files.FileColumns.DATA, photo.getPath());
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            me.app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        }
        shadowOf(me.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaBrowserActivity gallery = Robolectric.buildActivity(MediaBrowserActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // Waiting for position 1 ensures both photos are bound before any touch targets them.
        MailboxScreen.await(() -> grid != null && grid.findViewHolderForAdapterPosition(1) != null);
        // Every gesture is dispatched to the selector, which receives the touches; touch()
        // converts item positions into its coordinates.
        View selector = gallery.findViewById(R.id.selector);

        // a long press on the first photo selects it, and the finger lifts
        touch(selector, grid.findViewHolderForAdapterPosition(0).itemView, MotionEvent.ACTION_DOWN);
        // Holding the press for a second of main-looper time exceeds the long-press timeout, so
        // this press counts as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(selector, grid.findViewHolderForAdapterPosition(0).itemView, MotionEvent.ACTION_UP);
        // The subtitle carries the number of selected photos.
        assertEquals("1", gallery.getSupportActionBar().getSubtitle());
        // then a plain drag from it over the second selects nothing more
        touch(selector, grid.findViewHolderForAdapterPosition(0).itemView, MotionEvent.ACTION_DOWN);
        // This second press moves at once without a pause, so it is a plain drag; the count must
        // stay at 1.
        touch(selector, grid.findViewHolderForAdapterPosition(1).itemView, MotionEvent.ACTION_MOVE);
        touch(selector, grid.findViewHolderForAdapterPosition(1).itemView, MotionEvent.ACTION_UP);
        assertEquals("1", gallery.getSupportActionBar().getSubtitle());
    }

    /**
     * Builds an event at the centre of at, in group's coordinates. For example, with group at (0,
     * 100) in the window and a 100×100 item at (120, 300), the event lands at (170, 250).
     */
    private static void touch(View group, View at, int action) {
        int[] g = new int[2];
        int[] a = new int[2];
        group.getLocationInWindow(g);
        at.getLocationInWindow(a);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action,
                a[0] - g[0] + at.getWidth() / 2f, a[1] - g[1] + at.getHeight() / 2f, 0);
        group.dispatchTouchEvent(e);
        // The event comes from MotionEvent's pool via obtain, so it is returned there once
        // dispatched.
        e.recycle();
    }

    /**
     * The device's media store, as its provider (authority "media") answers: one table of the
     * files it has indexed, which every media uri queries.
     */
    public static class MediaProvider extends ContentProvider {

        private SQLiteDatabase files;

        @Override
        public boolean onCreate() {
            // A null path makes SQLite open an in-memory database, which lives only as long as
            // this provider.
            files = SQLiteDatabase.create(null);
            // SQLite rejects any projection or inserted column missing from this list, so every
            // column the app reads or the tests write must appear here.
            files.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER, title TEXT,"
                    + " _size INTEGER, date_added INTEGER, width INTEGER, height INTEGER, bucket_id TEXT,"
                    + " bucket_display_name TEXT, datetaken INTEGER, orientation INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every media uri reads the same table, with no grouping.
            return files.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the caller's uri; a failed insert yields -1.
            return ContentUris.withAppendedId(uri, files.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Like query, delete and update ignore the uri and apply the selection to the whole table.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return files.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return files.update("files", values, selection, args);
        }
    }
}
