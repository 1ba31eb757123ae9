/*
 * Runs an AccessibilityAction and turns each checked access failure it throws into a matching
 * notification on an AccessCallBackHolder. Callers use access or accessWithCallback, which build a
 * holder with createHolder and then pass it to performAccess, and subclasses can override both
 * steps. The accessor keeps the error delegate given to each new holder and the DataManager. It
 * uses the DataManager for the active profile, for profile lookup by login, for the current folder
 * in logs and for the application context.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.FolderResolveException;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SimpleAccessor")
public class SimpleAccessor {
    private static final Log log = Log.getLog(SimpleAccessor.class);
    private final AccessibilityErrorDelegate errorListener;
    private final DataManager dataManager;

    public SimpleAccessor(AccessibilityErrorDelegate errorListener, DataManager dataManager) {
        this.dataManager = dataManager;
        this.errorListener = errorListener;
    }

    private Context getContext() {
        return dataManager.getApplicationContext();
    }

    /**
     * Fallback for any AccessibilityException not caught by an earlier clause: it logs, notifies
     * the holder, and sends an analytics event through the application context.
     */
    private void handleAccessError(AccessCallBackHolder callBackHolder) {
        log.e("Accessibility exception");
        callBackHolder.notifyAccessibilityException();
        MailAppDependencies.analytics(getContext()).accessErrorProfileNull();
    }

    public final void access(AccessibilityAction action) {
        accessWithCallback(action, null);
    }

    public final void accessWithCallback(AccessibilityAction action, AccessCallBack callback) {
        performAccess(createHolder(callback), action);
    }

    public AccessCallBackHolder createHolder(AccessCallBack callback) {
        return new AccessCallBackHolder(errorListener, callback);
    }

    /**
     * AccessibilityException is caught last, so any of the types listed above that extends it
     * still gets its own notification instead of the generic fallback. Exceptions of other types
     * propagate to the caller.
     */
    void performAccess(AccessCallBackHolder callBackHolder, AccessibilityAction action) {
        try {
            action.access(callBackHolder);
        } catch (DataManagerAccess.DataManagerNotReadyException e) {
            callBackHolder.notifyDataManagerNotReady(e.getDataManager());
        } catch (AuthAccess.AuthAccessException e) {
            log.e("auth access denied", e);
            String login = e.getLogin();
            MailboxProfile profileByLogin;
            // Resolves which profile is reported for the failed login. With no login, the active
            // profile is reported unchanged. When the login matches the active profile, that
            // profile is reported and the active-profile holder is reset. Otherwise, for example
            // when another account's login fails while a different account is active, the profile
            // is looked up by login.
            if (login == null) {
                profileByLogin = dataManager.getActiveProfileHolder().getProfile();
            } else {
                profileByLogin = dataManager.getActiveProfileHolder().getProfile();
                if (profileByLogin == null || !profileByLogin.getLogin().equals(login)) {
                    profileByLogin = dataManager.findProfileByLogin(login);
                } else {
                    dataManager.getActiveProfileHolder().resetProfile();
                }
            }
            callBackHolder.notifyAuthAccessDenied(profileByLogin);
        } catch (FolderAccess.FolderAccessException e) {
            log.e("folder access exception " + dataManager.getFoldersManager().getCurrentFolder());
            callBackHolder.notifyFolderAccessDenied(e.getInaccessibleFolder());
        } catch (ActivityAccess.NotResumedException e) {
            log.e("not resumed exception ");
            callBackHolder.notifyActivityNotResumed();
        } catch (PermissionAccess.PermissionException e) {
            log.e("permission access exception ");
            callBackHolder.notifyPermissionDenied(e.getPermissions());
        } catch (FolderResolveException e) {
            log.e("folder resolve exception ");
            callBackHolder.notifyCannotResolveFolder(e.getUnresolvedFolderId());
        } catch (AccessibilityException e) {
            handleAccessError(callBackHolder);
        }
    }

    /**
     * These package accessors let SimpleAccessorWrapper copy this accessor's delegate and
     * DataManager into its own superclass state.
     */
    AccessibilityErrorDelegate getErrorListener() {
        return errorListener;
    }

    DataManager getDataManager() {
        return dataManager;
    }

}
