/*
 * Reads and updates helpers through the helpers repository, always for the mailbox that is current
 * at the moment of the call.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;

public class HelpersStorageImpl implements HelpersStorage {

    @NonNull
    private final Context context;

    public HelpersStorageImpl(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Looked up on each call rather than stored, so getHelper and updateHelper follow mailbox
     * switches made after construction.
     */
    private MailboxContext getCurrentMailbox() {
        return CommonDataManager.getInstance(context).getMailboxContext();
    }

    @Override
    public Helper getHelper(int helperId) {
        return HelpersRepositoryImpl.getRepository(context).getHelper(getCurrentMailbox(), helperId);
    }

    @Override
    public void updateHelper(HelperUpdateTransaction transaction) {
        HelpersRepositoryImpl.getRepository(context).updateHelper(getCurrentMailbox(), transaction);
    }
}
