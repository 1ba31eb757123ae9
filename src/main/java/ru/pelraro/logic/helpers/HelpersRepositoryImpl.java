/*
 * Coordinates the in-memory HelpersHolder, a local store wrapped for synchronized access and a
 * server store, and does work only for mailboxes with httpBasicFeature enabled. loadHelpers
 * fetches a login's helpers from the server, then on the main thread puts them in the holder,
 * saves the holder locally and tells listeners for each loaded index. updateHelper changes the
 * holder first and tells listeners straight away, then sends the transaction to the server unless
 * it is local-only. A successful server reply overwrites that helper in the holder and saves
 * again. Listeners are grouped by helper index and only receive events for their index.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "HelpersRepository")
public class HelpersRepositoryImpl implements HelpersRepository {

    private final ExecutorSelector executorSelector;
    private final ServerHelpersStorage serverStorage;
    private final SynchronizedLocalHelperStorage localStorage;
    private final HelpersHolder helpersHolder;
    /**
     * Listeners are only ever added, never removed, and each list is created the first time its
     * index is registered.
     */
    private final SparseArray<List<HelperUpdateListener>> updateListeners =
            new SparseArray<>();

    public HelpersRepositoryImpl(ExecutorSelector executorSelector, LocalHelpersStorage localStorage,
                                 ServerHelpersStorage serverStorage) {
        this.serverStorage = serverStorage;
        this.localStorage = new SynchronizedLocalHelperStorage(executorSelector, localStorage);
        this.executorSelector = executorSelector;
        // The holder comes from the wrapped local storage, and each later save passes this same
        // holder back to it.
        this.helpersHolder = this.localStorage.getHelpers();
    }

    public static HelpersRepository getRepository(Context context) {
        return Locator.from(context).locate(HelpersRepository.class);
    }

    private void notifyListenersLoaded(MailboxContext mailboxContext, int helperIndex, Helper helper) {
        final List<HelperUpdateListener> listeners = updateListeners.get(helperIndex);
        if (listeners != null) {
            for (HelperUpdateListener listener : listeners) {
                listener.onHelperLoaded(mailboxContext, helper);
            }
        }
    }

    private void notifyListenersChanged(MailboxContext mailboxContext, int helperIndex, Helper helper) {
        final List<HelperUpdateListener> listeners = updateListeners.get(helperIndex);
        if (listeners != null) {
            for (HelperUpdateListener listener : listeners) {
                listener.onHelperChanged(mailboxContext, helper);
            }
        }
    }

    @Override
    public void loadHelpers(MailboxContext mailboxContext) {
        // With the feature off nothing is fetched, and getHelper answers from whatever the holder
        // already has.
        if (mailboxContext.isFeatureEnabled(MailFeature.httpBasicFeature)) {
            // Results are observed on the main thread, so load listeners are called there.
            serverStorage.loadHelpers(mailboxContext).execute(executorSelector).observe(Schedulers.mainThread(),
                    new LoadHelpersObserver(mailboxContext));
        }
    }

    @Override
    public void addUpdateListener(int helperIndex, HelperUpdateListener listener) {
        List<HelperUpdateListener> listeners = updateListeners.get(helperIndex);
        if (listeners == null) {
            listeners = new ArrayList<>();
            updateListeners.put(helperIndex, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public Helper getHelper(MailboxContext mailboxContext, int helperIndex) {
        // Helpers are looked up by the profile's login, so each account keeps its own set.
        return helpersHolder.getHelper(mailboxContext.getProfile().getLogin(), helperIndex);
    }

    @Override
    public void updateHelper(MailboxContext mailboxContext, HelperUpdateTransaction transaction, UpdateOperationListener operationListener) {
        if (mailboxContext.isFeatureEnabled(MailFeature.httpBasicFeature)) {
            final String login = mailboxContext.getProfile().getLogin();
            // The holder is changed before any server call, so getHelper reflects the update at
            // once even if the server save later fails.
            Helper result = helpersHolder.updateHelper(login, transaction);
            if (!transaction.isLocalOnly()) {
                // Observed on the immediate scheduler rather than the main thread, unlike
                // loadHelpers.
                serverStorage.saveHelpers(mailboxContext, transaction).execute(executorSelector).observe(
                        Schedulers.immediate(), new UpdateHelpersObserver(login, operationListener));
            }
            // Listeners get the locally computed helper; a later server failure reaches only
            // operationListener and does not undo this change.
            notifyListenersChanged(mailboxContext, transaction.getIndex(), result);
        }
    }

    @Override
    public void updateHelper(MailboxContext mailboxContext, HelperUpdateTransaction transaction) {
        // A null listener is allowed, since UpdateHelpersObserver checks for null before each
        // callback.
        updateHelper(mailboxContext, transaction, null);
    }

    private class LoadHelpersObserver extends SuccessObserver<Object> {

        private final MailboxContext mailboxContext;

        private LoadHelpersObserver(MailboxContext mailboxContext) {
            this.mailboxContext = mailboxContext;
        }

        /**
         * Order matters: the holder is filled first so the local save and the listeners both see
         * the new data.
         */
        private void storeLoadedHelpers(List<DTOHelper> helpers) {
            final SparseArray<Helper> asArray = HelperSerializer.toSparseArray(helpers);
            helpersHolder.putUserHelpers(mailboxContext.getProfile().getLogin(), asArray);
            // Saves the holder for all logins, not just this one.
            localStorage.saveHelpers(helpersHolder);
            for (int i = 0; i < asArray.size(); i++) {
                final int key = asArray.keyAt(i);
                notifyListenersLoaded(mailboxContext, key, asArray.get(key));
            }
        }

        @Override
        public void onDone(Object result) {
            if (result instanceof CommandStatus.OK) {
                // Assumes the OK payload of a load is a List of DTOHelper; results that are not OK
                // are ignored.
                storeLoadedHelpers((List<DTOHelper>) ((CommandStatus.OK) result).getData());
            }
        }
    }

    private class UpdateHelpersObserver implements ObservableFuture.Observer<Object> {

        private final String login;
        private final UpdateOperationListener listener;

        private UpdateHelpersObserver(String login, UpdateOperationListener listener) {
            this.login = login;
            this.listener = listener;
        }

        private void notifyFailed() {
            if (listener != null) {
                listener.onUpdateFailed();
            }
        }

        private void saveHelper(DTOHelper dtoHelper) {
            // The helper returned by the server replaces the locally applied one, so its counts
            // and time win.
            helpersHolder.putHelper(login, dtoHelper.getIndex(), HelperSerializer.toHelper(dtoHelper));
            localStorage.saveHelpers(helpersHolder);
            if (listener != null) {
                listener.onUpdateSucceeded();
            }
        }

        @Override
        public void onCancelled() {
            notifyFailed();
        }

        @Override
        public void onDone(Object result) {
            // Any result other than OK, as well as cancellation and errors, is reported as a
            // failure.
            if (result instanceof CommandStatus.OK) {
                saveHelper((DTOHelper) ((CommandStatus.OK) result).getData());
            } else {
                notifyFailed();
            }
        }

        @Override
        public void onError(Exception exception) {
            notifyFailed();
        }
    }
}
