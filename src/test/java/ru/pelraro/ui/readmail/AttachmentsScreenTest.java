package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.content.ContentUris;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import javax.net.ssl.HttpsURLConnection;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 5, attachments.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsScreenTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void attachmentOfTheReadMail() throws Exception {
        byte[] data = "%PDF-1.4 the invoice".getBytes(StandardCharsets.UTF_8);
        me.server.receive(SignedInMailbox.LOGIN, "shop@example.org", "Invoice", "Attached", "invoice.pdf",
                "application/pdf", data);
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(splash, () -> shadowOf(splash).peekNextStartedActivity() != null);
        FragmentActivity mailbox = start(shadowOf(splash).getNextStartedActivity());
        await(mailbox, () -> fragment(mailbox, MailsFragment.class) != null);
        MailsFragment list = fragment(mailbox, MailsFragment.class);
        await(mailbox, () -> list.getAdapter().getItems().size() > 0);
        List<MailListItem<?>> items = list.getAdapter().getItems();
        int row = 0;
        while (!(items.get(row) instanceof MailItem) || !"Invoice".equals(((MailItem<?>) items.get(row)).getSubject())) {
            row++;
        }
        RecyclerView rows = list.getRecyclerView();
        int position = row;
        await(mailbox, () -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        for (int i = 0; i < 20 && shadowOf(mailbox).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("CLICK STARTED " + shadowOf(mailbox).peekNextStartedActivity());
        if (shadowOf(mailbox).peekNextStartedActivity() == null) {
            list.onItemClick((ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder) rows.findViewHolderForAdapterPosition(position));
        }
        await(mailbox, () -> shadowOf(mailbox).peekNextStartedActivity() != null);
        Intent readIntent = shadowOf(mailbox).getNextStartedActivity();
        System.out.println("READ INTENT " + readIntent + " " + readIntent.getExtras());
        FragmentActivity read = start(readIntent);
        await(read, () -> fragment(read, MailViewFragment.class) != null);
        MailViewFragment view = fragment(read, MailViewFragment.class);
        System.out.println("VIEW " + view);
        await(read, () -> ReflectionHelpers.getField(view, "attachesRecyclerView") != null);
        RecyclerView attaches = ReflectionHelpers.getField(view, "attachesRecyclerView");
        await(read, () -> attaches.getAdapter() != null && attaches.getAdapter().getItemCount() > 0
                && attaches.findViewHolderForAdapterPosition(0) != null);
        attaches.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 20 && shadowOf(read).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("ATTACH CLICK STARTED " + shadowOf(read).peekNextStartedActivity());
        if (shadowOf(read).peekNextStartedActivity() == null) {
            view.onAttachClick(0);
        }
        await(read, () -> shadowOf(read).peekNextStartedActivity() != null);
        Intent galleryIntent = shadowOf(read).getNextStartedActivity();
        System.out.println("GALLERY INTENT " + galleryIntent + " " + galleryIntent.getExtras());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HttpsURLConnection.setDefaultSSLSocketFactory(me.server.tls().getSocketFactory());
        Proxy route = me.server.filesRoute();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("https".equals(uri.getScheme()) ? route : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ShadowContentResolver downloads = shadowOf(me.app.getContentResolver());
        downloads.setNextDatabaseIdForInserts(7);
        downloads.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 7), saved);
        FragmentActivity gallery = start(galleryIntent);
        View root = gallery.getWindow().getDecorView();
        List<View> views = new ArrayList<>(List.of(root));
        Button open = null;
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof Button) {
                open = (Button) views.get(i);
            }
            for (int c = 0; views.get(i) instanceof ViewGroup && c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        System.out.println("OPEN " + open);
        open.performClick();
        await(gallery, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        System.out.println("OPENED " + opened + " saved " + saved);
        assertArrayEquals(data, saved.toByteArray());
    }

    @SuppressWarnings("unchecked")
    private static FragmentActivity start(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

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
