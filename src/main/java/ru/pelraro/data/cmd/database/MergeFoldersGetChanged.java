/*
 * Runs the ordinary folder merge but returns the folders that were added or updated instead of the
 * base response. Its delegate extends MergeFoldersDelegate and appends each element to
 * changedElements after the parent callback has written it.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class MergeFoldersGetChanged extends MergeFolders {

    /**
     * Filled only by the delegate callbacks; nothing here clears it.
     */
    private final List<MailBoxFolder> changedElements = new ArrayList<>();

    public MergeFoldersGetChanged(Context context, Params<MailBoxFolder> params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> onExecute(ExecutorSelector executor) {
        // The base response is dropped, but the base onExecute still throws when the merge
        // reported an exception, so failures are not hidden.
        super.onExecute(executor);
        return new AsyncDbHandler.CommonResponse<>(changedElements);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<Long, MailBoxFolder> createDelegate(Dao<MailBoxFolder, Integer> dao) {
        Dao<MailboxProfile, String> profileDao = MailContentProvider.getAccountDao(getContext());
        return new MergeFoldersDelegate(this, dao, profileDao, ORDER_BY_ID) {
            @Override
            public void onElementAdded(MailBoxFolder element, int zeroBasedIndex) {
                // The element is appended after the parent's write, so an element whose write
                // throws is never listed.
                super.onElementAdded(element, zeroBasedIndex);
                changedElements.add(element);
            }

            @Override
            public void onElementUpdated(MailBoxFolder element, MailBoxFolder oldElement, int zeroBasedIndex) {
                super.onElementUpdated(element, oldElement, zeroBasedIndex);
                changedElements.add(element);
            }

        };
    }

}
