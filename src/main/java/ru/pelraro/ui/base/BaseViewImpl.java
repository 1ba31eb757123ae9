/*
 * Adapts a FragmentActivity to CompositeAccessProcessor.HostComposition. Questions about activity
 * state (resumed, finishing) are answered from the activity and the application's lifecycle
 * handler, and fragments are added and looked up through the activity's support fragment manager.
 * Permission requests, folder results and the end of resolution go to the BaseErrorResolver. The
 * logout observers are built once in the constructor and the same collection is returned on every
 * call.
 */
package ru.pelraro.ui.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AsserterLogoutObserver;
import ru.pelraro.logic.content.AuthAccessProcessor;
import ru.pelraro.logic.content.CompositeAccessProcessor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The activity as host of the access processors: answers their state questions from the activity
 * and hands the work they ask for (dialogs, permission requests, unlocked folders) to the screen's
 * error resolver.
 */
public class BaseViewImpl implements CompositeAccessProcessor.HostComposition {

    private final FragmentActivity activity;
    private final CompositeAccessProcessor accessProcessor;
    private final CommonDataManager dataManager;
    private final BaseErrorResolver errorResolver;
    /**
     * A fixed-size list from Arrays.asList, so adding or removing observers through
     * getLogoutObservers throws.
     */
    private final Collection<AuthAccessProcessor.LogoutObserver> logoutObservers;

    public BaseViewImpl(FragmentActivity activity, CompositeAccessProcessor accessProcessor,
                        CommonDataManager dataManager, BaseErrorResolver errorResolver) {
        this.activity = activity;
        this.accessProcessor = accessProcessor;
        this.dataManager = dataManager;
        this.errorResolver = errorResolver;
        // Only the asserter observer gets a context, and it is the application context rather than
        // the activity.
        this.logoutObservers = Arrays.asList(new NotificationCleanerLogoutObserver(),
                new AsserterLogoutObserver(activity.getApplicationContext()));
    }

    /**
     * Valid while the activity is the resumed one, as the application's lifecycle handler sees it.
     */
    public boolean isAccessValid() {
        // The cast requires the application to be a MailApplication; any other Application class
        // makes this throw ClassCastException.
        return ((MailApplication) activity.getApplication()).getLifecycleHandler().isResumed(activity);
    }

    /**
     * Only this host activity can show screens for its access flow, and only while access is valid
     * and no folder password is still awaited.
     */
    public boolean canShowActivity(Activity other) {
        // A resumed host with a folder password still pending returns false, so other screens wait
        // until the folder is unlocked or cancelled.
        return other == activity && isAccessValid() && !accessProcessor.hasPendingFolderAccessEvents();
    }

    public void showFragment(@NonNull Fragment fragment, String tag) {
        // Goes through addFragment and findFragmentByTag so that both ways in share one fragment
        // manager path.
        addFragment(fragment, tag);
    }

    public Fragment findFragment(String tag) {
        return findFragmentByTag(tag);
    }

    @Override
    public DataManager getDataManager() {
        return dataManager;
    }

    @Override
    public boolean isHostActive() {
        // An activity that is still resumed but has called finish() counts as inactive here.
        return isAccessValid() && !isActivityFinishing();
    }

    @Override
    public void requestPermissions(List<Permission> permissions) {
        errorResolver.startRequestPermissions(permissions);
    }

    @Override
    public boolean isActivityResumed() {
        // The same check as isAccessValid: resumed means resumed according to the lifecycle
        // handler.
        return isAccessValid();
    }

    @Override
    public boolean isActivityFinishing() {
        return activity.isFinishing();
    }

    @Override
    public AccountManagerWrapper getAccountManager() {
        // Looked up from the application context on each call rather than kept in a field.
        return Authenticator.getAccountManagerWrapper(activity.getApplicationContext());
    }

    @NonNull
    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Collection<AuthAccessProcessor.LogoutObserver> getLogoutObservers() {
        return logoutObservers;
    }

    /**
     * State loss is allowed: access problems may be resolved after the state was saved.
     */
    @Override
    public void addFragment(@NonNull Fragment fragment, String tag) {
        // No container id is given, so the fragment is added without a place in the layout, which
        // suits dialogs.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean isReadyForResolve() {
        // Readiness comes from the screen's resolver, not from the activity's lifecycle.
        return errorResolver.isAccessAllowed();
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onFolderLoginCancelled(@NonNull MailBoxFolder folder) {
        // Cancelling the folder password goes to the resolver unchanged.
        errorResolver.onFolderLoginCancelled(folder);
    }

    @Override
    public void onFolderUnlocked(MailBoxFolder folder) {
        // An unlocked folder is handed straight to the resolver to open.
        errorResolver.openFolder(folder);
    }

    @Override
    public void onResolveFinished() {
        errorResolver.onAccessResolved();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, unlike getAccountManager, which works from the application
        // context.
        return activity;
    }
}
