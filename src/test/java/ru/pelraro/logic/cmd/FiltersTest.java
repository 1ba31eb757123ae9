/*
 * Runs the filter commands against the stub service and the app's database. Adding sends a filter
 * and records on the command whether the service already had it. The loader copies the service's
 * filters into the database. An update edits one of them by its id. The database side is checked
 * by reading it through GetFiltersCommand.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Job 10: the commands the data manager runs for the filters screens: a new filter is added (the
 * same one again is told apart as existing), the list is loaded into the database the screen
 * reads, an edit changes it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class FiltersTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private FilterParameters filter(boolean markAsRead) {
        return new FilterParameters.Builder().setFroms(Collections.singletonList("boss@example.org"))
                .setMoveFolderId(MailApiServer.SPAM).setMarkAsRead(markAsRead).build();
    }

    private List<Filter> stored() throws Exception {
        AsyncDbHandler.CommonResponse<Filter, Integer> response =
                SignedInMailbox.run(new GetFiltersCommand(me.app, SignedInMailbox.LOGIN));
        return response.getItems();
    }

    @Test
    public void addListAndEdit() throws Exception {
        // The outcome flags are kept on the command object and read after it runs, so each add
        // uses a new command.
        AddFilterCmd add = new AddFilterCmd(me.app, me.mailbox, filter(false));
        SignedInMailbox.run(add);
        assertFalse(add.isExists());
        // An identical second add is reported as existing, not as over the limit, and the loaded
        // list below holds one filter.
        AddFilterCmd again = new AddFilterCmd(me.app, me.mailbox, filter(false));
        SignedInMailbox.run(again);
        assertTrue(again.isExists());
        assertFalse(again.isOverLimit());

        // Copies the service's filters into the database that stored() reads.
        SignedInMailbox.run(new FiltersLoader(me.app, me.mailbox));
        List<Filter> filters = stored();
        assertEquals(1, filters.size());
        assertEquals(MailApiServer.SPAM, filters.get(0).getDestFolder());
        assertFalse(filters.get(0).isRead());

        // Updates by the database id of the stored filter. The command's OK data gives that id
        // back.
        UpdateFilterCmd edit = new UpdateFilterCmd(me.app, me.mailbox, filter(true), filters.get(0).getId());
        SignedInMailbox.run(edit);
        assertEquals(filters.get(0).getId(), edit.getOkData());
        // Reading the database again shows the edit there without running the loader a second
        // time.
        assertTrue(stored().get(0).isRead());
    }
}
