/*
 * Asks the located Navigator to resolve a URL with its optional parameters, then runs the
 * resulting pending action against the owning fragment's activity. access only starts the
 * navigation and returns at once. The inner observer receives the outcome, executes the action
 * only while the fragment is still added, and then calls onEventComplete on every path (done,
 * cancelled or error). The event therefore finishes even when nothing runs.
 */
package ru.pelraro.logic.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.utils.Locator;

public class NavigatorOpenUrlEvent<T extends AbstractAccessFragmentCore> extends FragmentAccessEvent<T, EmptyCallHandler> {

    private static final long serialVersionUID = 2480243390492898931L;

    @NonNull
    private final String mUrl;
    @Nullable
    Map<String, String> mParams;

    public NavigatorOpenUrlEvent(@NonNull T fragment, @NonNull String url, @Nullable Map<String, String> params) {
        super(fragment);
        mUrl = url;
        mParams = params;
    }

    /**
     * Runs on the main thread. Completion, cancellation and errors all reach onEventComplete.
     */
    private class NavigatorObserver implements ObservableFuture.Observer<NavigatorPendingAction> {
        @Override
        public void onDone(NavigatorPendingAction navigatorPendingAction) {
            // The result arrives later, so the owner may be null or detached by then. Checking
            // isAdded keeps the action from running against a fragment that no longer has an
            // activity.
            T owner = getOwner();
            if (owner != null && owner.isAdded() && navigatorPendingAction != null) {
                navigatorPendingAction.execute(new ActivityContextExecutor(owner.getActivity()));
            }
            // Reached even when nothing was executed, for example when the owner is gone or the
            // action is null.
            onEventComplete();
        }

        @Override
        public void onCancelled() {
            onEventComplete();
        }

        @Override
        public void onError(Exception e) {
            onEventComplete();
        }
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // The navigation resolves asynchronously, so this method returns before any action has run
        // and the event completes later from NavigatorObserver.
        Locator.from(getAppContextOrThrow())
                .locate(Navigator.class)
                .navigate(mUrl, mParams)
                .observe(Schedulers.mainThread(), new NavigatorObserver());
    }

    @Override
    @NonNull
    protected EmptyCallHandler getCallHandler(@NonNull T owner) {
        return new EmptyCallHandler();
    }
}
