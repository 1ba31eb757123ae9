package ru.pelraro;

import static ru.pelraro.Screens.await;
import static ru.pelraro.Screens.findText;

import android.content.Context;
import android.content.res.Resources;
import android.app.Activity;

import java.util.Collections;

import androidx.annotation.NonNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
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
        Activity list = Screens.openMailbox();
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
}
