package ru.pelraro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.annotation.NonNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 8, undo: a mail of the mail list moved to the trash as the list's move dialog does leaves
 * the list, and is back in it after undo.
 */
@RunWith(RobolectricTestRunner.class)
public class UndoTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aMailMovedToTheTrashIsBackAfterUndo() throws Exception {
        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        // see StartTest and MailboxStartTest
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(main, started).setup().get();
        await(() -> findText(list, "Hello") != null);

        boolean[] prepared = new boolean[1];
        Undoable undoable = ((Editor<?>) new EditorFactory.MailsEditorFactory(id, new EditOperationContextImpl())
                .edit(me.dataManager).withAccessCallBack(new AccessCallBackHolder(null, null)))
                .setUndoListener(new UndoPreparedListener() {
                    @Override
                    public void onUndoPrepared() {
                        prepared[0] = true;
                    }

                    @Override
                    public void onUndoRun(@NonNull Context context) {
                    }

                    @Override
                    public void onUndoCancelled() {
                    }
                })
                .processId(MailBoxFolder.trashFolderId());
        await(() -> prepared[0] && findText(list, "Hello") == null);
        undoable.undo();
        await(() -> findText(list, "Hello") != null);
    }

    /**
     * Runs the main looper (and lets the app's threads work) until the condition holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The screen drawn, as each frame draws it, then a shown text view on it whose text contains
     * the text, or null.
     */
    private static TextView findText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
        List<View> views = new ArrayList<>(List.of(root));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
                return (TextView) view;
            }
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        return null;
    }
}
