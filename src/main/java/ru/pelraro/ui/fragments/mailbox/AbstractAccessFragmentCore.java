/*
 * Base for fragments that run access events through their hosting activity. onAttach reads a
 * SimpleAccessor and an InteractorAccessor from the activity, which must be an AccessorHolder, and
 * builds the interactor and presenter factories from them. The same accessor goes to both the
 * ExtendedAccessorComponentImpl and the AccessProcessorStateImpl, and onDetach clears it from
 * both, so events sent outside the attach–detach window are not run. onCreate adds detachables
 * found in the activity intent to the component, onSaveInstanceState stores the component's state,
 * and onDestroy detaches everything the component holds. Each lifecycle callback is also recorded
 * in a list that toString prints, so this fragment's debug logs carry its lifecycle history.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.accessevent.AccessProcessorStateImpl;
import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.accessevent.LifecycleImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "AbstractAccessFragment")
@AndroidEntryPoint
public abstract class AbstractAccessFragmentCore extends Hilt_AbstractAccessFragmentCore implements AccessStateVisitorAcceptor, AccessibilityErrorDelegateProvider, AccessorComponentProvider {

    private static final Log log = Log.getLog(AbstractAccessFragmentCore.class);

    @Inject
    AuthOperationExecutor authOperationExecutor;

    /**
     * One component per fragment instance, returned both as the accessor component and as the
     * event owner holder, so every path into event handling here shares its watcher and its
     * accessor.
     */
    private final ExtendedAccessorComponentImpl accessorComponent = new ExtendedAccessorComponentImpl(AbstractAccessFragmentCore.class);
    private final LifecycleImpl lifecycle = new LifecycleImpl();
    /**
     * Gets the same accessor as the component in onAttach and loses it in onDetach; events given
     * to processAccess go here rather than through the component.
     */
    private final AccessProcessorStateImpl accessProcessorState = new AccessProcessorStateImpl();
    /**
     * Set in onAttach from the activity's InteractorAccessor; onDetach does not reset it, because
     * it clears only the two accessors and the result receiver.
     */
    protected InteractorAccessInvoker interactorInvoker;
    @Inject
    GoToActionInMailsListHandler goToActionHandler;
    /**
     * Rebuilt on every attach so it belongs to the current activity; it is null before the first
     * onAttach, as is presenterFactory.
     */
    private InteractorFactory interactorFactory;
    private ru.pelraro.presenter.PresenterFactory presenterFactory;
    private ResultReceiverDialog.DialogResultReceiver resultReceiver;
    /**
     * Receives one entry per lifecycle callback, e.g. "onAttach to <activity>", then "onCreate",
     * then "onStart", which toString joins with commas.
     */
    private List<String> lifecycleLog = new ArrayList<>();

    private void showOperationFailedSnackbar(@Nullable SnackbarUpdater updater) {
        // Reports through the activity's error reporter with the generic failure text; the
        // updater, which may be null, is passed on as it is.
        AbstractErrorReporter.from(getActivity()).createBuilder()
                .setText(getString(R.string.operation_unsuccess))
                .setUpdater(updater)
                .show();
    }

    private AccessorHolder getAccessorHolder(Activity activity) {
        // Both the simple accessor and the interactor accessor come from this holder, so the
        // hosting activity has to implement AccessorHolder.
        return CastUtils.cast(activity, AccessorHolder.class);
    }

    protected ResultReceiverDialog.DialogResultReceiver findResultReceiver(Activity activity) {
        return CastUtils.cast(activity, ResultReceiverDialog.DialogResultReceiver.class);
    }

    protected InteractorAccessor getInteractorAccessor(Activity activity) {
        return getAccessorHolder(activity).getInteractorAccessor();
    }

    /**
     * Picks the message from the current connectivity: with a connection the generic failure text,
     * without one the restore-internet prompt.
     */
    public void showOperationError(@Nullable SnackbarUpdater updater) {
        if (NetworkUtils.hasInternetConnection(getActivity())) {
            showOperationFailedSnackbar(updater);
        } else {
            showNoInternetSnackbar(updater);
        }
    }

    public void showNoInternetSnackbar(@Nullable SnackbarUpdater updater) {
        AbstractErrorReporter.from(getActivity()).createBuilder()
                .setUpdater(updater)
                .setText(getString(R.string.mapp_restore_inet))
                .show();
    }

    public GoToActionInMailsListHandler getGoToActionHandler() {
        return goToActionHandler;
    }

    public InteractorFactory getInteractorFactory() {
        return interactorFactory;
    }

    public ru.pelraro.presenter.PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    protected ResultReceiverDialog.DialogResultReceiver getDialogResultReceiver() {
        return resultReceiver;
    }

    @NonNull
    @Override
    public ExtendedAccessorComponent getAccessorComponent() {
        return accessorComponent;
    }

    @Nullable
    @Override
    public AccessibilityErrorDelegate getErrorDelegate() {
        // Delegates to the activity when it is itself an AccessibilityErrorDelegateProvider;
        // otherwise, including when getActivity is null because the fragment is not attached,
        // returns null.
        final FragmentActivity activityCtx = getActivity();
        return activityCtx instanceof AccessibilityErrorDelegateProvider ? ((AccessibilityErrorDelegateProvider) activityCtx).getErrorDelegate() : null;
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        // Visits the processor state first and then the component's detachable watcher.
        accessProcessorState.accept(visitor);
        accessorComponent.acceptVisitor(visitor);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onAttach assigns the receiver without a check, so this only repeats the lookup, against
        // getActivity, when that first result was null.
        if (resultReceiver == null) {
            resultReceiver = findResultReceiver(getActivity());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Recording and logging come before the accessors are set; the log line uses toString, so
        // it also prints the lifecycle list.
        lifecycleLog.add("onAttach to " + activity);
        log.d("onAttach " + this);
        // Until these two calls run, dispatchEvent in the component drops events with a warning.
        accessorComponent.setAccessor(getSimpleAccessor(activity));
        accessProcessorState.setAccessor(getSimpleAccessor(activity));
        resultReceiver = findResultReceiver(activity);
        InteractorAccessor accessor = getInteractorAccessor(activity);
        interactorInvoker = accessor;
        // Relies on authOperationExecutor having been injected by this point; the accessor just
        // read is passed in as well, so the factory works through the current activity.
        interactorFactory = InteractorFactoryCreator.create(
                requireActivity(),
                InteractorObtainers.from(this),
                accessor,
                authOperationExecutor
        );
        // Takes the interactor factory as input, so it must be built after it.
        presenterFactory = PresenterFactoryCreator.create(requireActivity(), interactorFactory);
        interactorInvoker = accessor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // processActivityIntent runs after lifecycle.onCreate; getActivity is available to it
        // because onAttach comes before onCreate in the fragment lifecycle.
        lifecycle.onCreate(savedInstanceState);
        lifecycleLog.add("onCreate");
        processActivityIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
        lifecycleLog.add("onDestroy");
        log.d("onDestroy " + this);
        // Detaches the watched detachables but leaves the accessor in place; onDetach, which
        // follows onDestroy, clears it.
        accessorComponent.releaseDetachables();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lifecycleLog.add("onDetach from " + getActivity());
        log.d("onDetach " + this);
        // With the accessors cleared, later dispatchEvent calls on the component are dropped
        // instead of using the previous activity's accessor.
        resultReceiver = null;
        accessProcessorState.clearAccessor();
        accessorComponent.clearAccessor();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleLog.add("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleLog.add("onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycle.onSaveInstanceState(outState);
        lifecycleLog.add("onSaveInstanceState");
        // Saves the watcher state into the bundle that onCreate later receives and that
        // AbstractAccessFragment passes to attachOwner.
        accessorComponent.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleLog.add("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleLog.add("onStop");
    }

    /**
     * Relies on relevant activity being attached to fragment.
     */
    protected void processActivityIntent() {
        // Without an activity the intent is skipped and nothing is added.
        if (getActivity() != null) {
            getAccessorComponent().addFromIntent(getActivity().getIntent(), createDetachableFactory());
        }
    }

    @NonNull
    public TransitionDetachableFactory createDetachableFactory() {
        // Subclasses may override this to change how detachables are built from the intent; the
        // default is the Core factory.
        return new TransitionDetachableFactory.Core<>();
    }

    protected SimpleAccessor getSimpleAccessor(Activity activity) {
        return getAccessorHolder(activity).getSimpleAccessor();
    }

    /**
     * Returns the same object as getAccessorComponent, typed as an owner holder;
     * AbstractAccessFragment registers the fragment as owner through it in onCreate.
     */
    public AccessEventOwnerHolder<AccessibilityErrorDelegateProvider> getAccessEventOwnerHolder() {
        return accessorComponent;
    }

    public InteractorAccessInvoker getInteractorInvoker() {
        return interactorInvoker;
    }

    @Override
    public String toString() {
        return super.toString() + " Lifecycle_log: {" + TextUtils.join(", ", lifecycleLog) + "}";
    }

    public EventProcessor getAccessProcessor() {
        return eventProcessor;
    }

    public AccessProcessorStateImpl getAccessProcessorState() {
        return accessProcessorState;
    }

    /**
     * Declared after its getter but set during construction like the other field initialisers,
     * before any lifecycle callback runs.
     */
    private final EventProcessor eventProcessor = new EventProcessor();

    /**
     * Runs this fragment's access events: through its accessor component (kept across
     * recreation), or through its processor state (held while the fragment is detached).
     */
    public class EventProcessor {

        public void process(BaseAccessEvent<?, ?> event) {
            accessorComponent.dispatchEvent(event);
        }

        public void processAccess(AccessEvent<?> event) {
            accessProcessorState.processAccess(event);
        }

        public void addDetachable(Detachable detachable, SingleDetach singleDetach) {
            accessorComponent.addDetachable(detachable, singleDetach);
        }
    }
}
