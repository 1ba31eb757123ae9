/*
 * Reports to the user that a folder could not be found, through the error reporter of the host's
 * context.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.util.reporter.AbstractErrorReporter;

public class FolderResolveProcessor extends AccessProcessor<FolderResolveProcessor.Host> {
    private static final long serialVersionUID = -2711567871651829727L;

    public interface Host {

        Context getContext();

    }

    public void onCannotResolveFolder(long folderId) {
        final Host host = getHost();
        // Nothing is shown when there is no host or when MailBoxFolder.getName returns no name for
        // the id. Otherwise the name is put into the cannot_find_folder string.
        if (host != null) {
            Context ctx = host.getContext();
            String name = MailBoxFolder.getName(ctx, folderId);
            if (name != null) {
                String cannotFindMsg = ctx.getResources().getString(R.string.cannot_find_folder, name);
                AbstractErrorReporter.from(ctx).createBuilder().setText(cannotFindMsg).show();
            }
        }
    }

}
