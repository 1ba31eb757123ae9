/*
 * One instance serves the whole process. Its factory creates a new MailEntityReferenceRepository
 * over each DAO provider passed to it, and the three getters return that same factory.
 */
package ru.pelraro.util;

import android.content.Context;

import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;

/**
 * Keeps, for the whole application, the factory through which database commands reach the mail
 * list reference table.
 */
public class ReferenceTableStateKeeper {

    private static volatile ReferenceTableStateKeeper sInstance;

    private final ReferenceRepoFactory mRepoFactory;

    private ReferenceTableStateKeeper(ReferenceRepoFactory repoFactory) {
        mRepoFactory = repoFactory;
    }

    public static ReferenceTableStateKeeper getInstance(Context context) {
        // This is double-checked locking. The volatile field lets the unsynchronized first check
        // see a fully built instance, and the second check inside the lock stops two threads from
        // each creating one.
        if (sInstance == null) {
            synchronized (ReferenceTableStateKeeper.class) {
                if (sInstance == null) {
                    sInstance = new ReferenceTableStateKeeper(MailEntityReferenceRepository::new);
                }
            }
        }
        return sInstance;
    }

    public static ReferenceTableStateKeeper from(Context context) {
        return getInstance(context);
    }

    public ReferenceRepoFactory getReferenceRepoFactory() {
        return mRepoFactory;
    }

    public ReferenceRepoFactory getRepoFactory() {
        return mRepoFactory;
    }

    public ReferenceRepoFactory getState() {
        return mRepoFactory;
    }
}
