/*
 * Base class for one IMAP operation run on an IMAPStore that is already connected. onExecute first
 * checks that the store exists and is connected. It then runs the subclass's executeInStore and
 * turns the outcome into a CommandStatus: OK with the value, ERROR on MessagingException or
 * IOException, or CANCELLED on CancelledException. A missing or disconnected store gives
 * BAD_SESSION, whose auth info carries an IMAP auth command creator. Each outcome is recorded
 * under the logger param "result". These commands run on the "IMAP" executor, and helpers close
 * folders either with or without expunge.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizationAwareCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImapCommand", logLevel = Level.D)
abstract class ImapCommand<P, V> extends CommandWithExecutionInfo<P, CommandStatus<? extends V>> implements AuthorizationAwareCommand, CommandWithAuthorization {
    /**
     * This store is shared with the group that created the command, and it can be null.
     * isSessionValid checks it before any use.
     */
    private final IMAPStore store;

    private static final Log log = Log.getLog(ImapCommand.class);

    /**
     * This field is created lazily by getValuesConverter under the instance lock.
     */
    private ImapValuesConverter valuesConverter;

    public ImapCommand(P params, IMAPStore store) {
        super(params);
        this.store = store;
    }

    /**
     * Throws CancelledException, so onExecute catches it and turns it into CANCELLED.
     */
    protected void checkCancelled() throws CancelledException {
        if (isCancelled()) {
            throw new CancelledException();
        }
    }

    @Override
    protected CommandStatus<? extends V> onExecute(ExecutorSelector executorSelector) {
        try {
            // BAD_SESSION is returned without throwing, so the enclosing group can react by
            // logging in again.
            if (!isSessionValid()) {
                return new NetworkCommandStatus.BAD_SESSION(
                        new NoAuthInfo(null, createAuthCommandCreator(), null));
            }
            V result = executeInStore(store);
            getParamsForLogger().put("result", "OK");
            return new CommandStatus.OK<V>(result);
        } catch (MessagingException | IOException e) {
            getParamsForLogger().put("result", e.getClass().toString());
            log.e("Error in " + getLoggerParamName(), e);
            return new CommandStatus.ERROR<V>();
        } catch (CancelledException e) {
            getParamsForLogger().put("result", "CANCELLED");
            log.i("Command " + this + " cancelled");
            e.printStackTrace();
            return new CommandStatus.CANCELLED<V>();
        }
    }

    protected boolean isSessionValid() {
        return store != null && store.isConnected();
    }

    /**
     * Implementations do the actual server work. They may throw any of the three declared
     * exceptions, and each one is mapped to a status above.
     */
    protected abstract V executeInStore(IMAPStore store) throws MessagingException, IOException, CancelledException;

    @NonNull
    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, ImapSessionCacheController.class);
    }

    @Override
    public void onAuthorizationDone() {
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IMAP");
    }

    /**
     * The isOpen guard lets the close helpers be called from finally blocks even when open failed.
     * In JavaMail, closing a folder that is not open throws. When the flag is true, the close also
     * expunges messages flagged DELETED.
     */
    private void closeFolder(Folder folder, boolean withExpanding) throws MessagingException {
        if (folder.isOpen()) {
            folder.close(withExpanding);
        }
    }

    protected void closeFolderKeepMessages(Folder folder) throws MessagingException {
        closeFolder(folder, false);
    }

    protected void closeFolderExpunge(Folder folder) throws MessagingException {
        closeFolder(folder, true);
    }

    public AuthCommandCreator createAuthCommandCreator() {
        return new ImapAuthCommandCreator();
    }

    public ImapValuesConverter getValuesConverter() {
        // Synchronizing on the instance means concurrent callers all get the same single
        // converter.
        synchronized (this) {
            if (valuesConverter == null) {
                valuesConverter = new ImapValuesConverter();
            }
            return valuesConverter;
        }
    }

    @Override
    public CommandStatus<?> getCommandStatus() {
        // getResult is the status produced by onExecute, so the cast matches what onExecute
        // returns.
        return (CommandStatus<?>) getResult();
    }

    @Override
    public String getLoggerEventName() {
        return "Imap_Request";
    }

    @Override
    public String getLoggerParamName() {
        return this.getClass().getSimpleName();
    }

    public IMAPStore getStore() {
        return store;
    }

    /**
     * This is a checked exception, so every executeInStore that can be cancelled must declare it.
     */
    protected static class CancelledException extends Exception {
        private static final long serialVersionUID = 119727198582332879L;
    }
}
