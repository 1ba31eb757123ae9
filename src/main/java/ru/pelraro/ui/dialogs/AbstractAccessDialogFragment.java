/*
 * Base dialog fragment that links a dialog to an accessor taken from its host activity and routes
 * access state, saved state and events through one ExtendedAccessorComponentImpl. In onAttach it
 * casts the activity to AccessorHolder, gives the holder's simple accessor to the component, and
 * builds an interactor factory and then a presenter factory from the holder's interactor accessor
 * and the injected AuthOperationExecutor. The same interactor accessor becomes accessInvoker,
 * which renderAccessState uses. The component is bound to the fragment in onCreate, saves its
 * state in onSaveInstanceState, releases detachables in onDestroy and drops the accessor in
 * onDetach. Error delegation falls back to the host activity, and subclasses send events through
 * the inner EventProcessor.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.AccessView;
import ru.pelraro.logic.content.AccessViewState;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "AbstractAccessDialogFragment")
@AndroidEntryPoint
public abstract class AbstractAccessDialogFragment extends Hilt_AbstractAccessDialogFragment implements AccessStateVisitorAcceptor, AccessibilityErrorDelegateProvider, AccessorComponentProvider, AccessView {
    private static final Log LOG = Log.getLog(AbstractAccessFragment.class);
    /**
     * Filled by Hilt field injection and read in onAttach to build the interactor factory, so
     * injection must be complete before that point.
     */
    @Inject
    AuthOperationExecutor authOperationExecutor;
    /**
     * Lives as long as the fragment, but holds an accessor only between onAttach and onDetach.
     */
    private final ExtendedAccessorComponentImpl mAccessorComponent = new ExtendedAccessorComponentImpl(AbstractAccessDialogFragment.class);
    /**
     * Null until onAttach runs, and replaced with a new factory on each attach.
     */
    protected PresenterFactory presenterFactory;
    protected InteractorAccessInvoker accessInvoker;

    /**
     * Requires onAttach to have run first, since accessInvoker is only assigned there.
     */
    public void renderAccessState(@NonNull AccessViewState state) {
        accessInvoker.applyAccessState(state);
    }

    @NonNull
    @Override
    public ExtendedAccessorComponent getAccessorComponent() {
        return mAccessorComponent;
    }

    @Nullable
    @Override
    public AccessibilityErrorDelegate getErrorDelegate() {
        // getActivity() is null while detached; instanceof is then false and the method returns
        // null.
        FragmentActivity activity = getActivity();
        if (activity instanceof AccessibilityErrorDelegateProvider) {
            return ((AccessibilityErrorDelegateProvider) activity).getErrorDelegate();
        }
        return null;
    }

    @Override
    public void acceptVisitor(AccessStateVisitorAcceptor.Visitor visitor) {
        mAccessorComponent.acceptVisitor(visitor);
    }

    @Override
    public void onAttach(Activity activity) {
        // Must come first: the Hilt base class does its field injection here, and
        // authOperationExecutor is used a few lines below.
        super.onAttach(activity);
        LOG.d("onAttach " + this);
        // The host activity must implement AccessorHolder; it supplies both the simple accessor
        // and the interactor accessor.
        AccessorHolder holder = CastUtils.cast(activity, AccessorHolder.class);
        mAccessorComponent.setAccessor(holder.getSimpleAccessor());
        InteractorAccessor accessor = holder.getInteractorAccessor();
        InteractorFactory interactorFactory = InteractorFactoryCreator.create(requireActivity(), InteractorObtainers.from(this), accessor, authOperationExecutor);
        presenterFactory = PresenterFactoryCreator.create(requireActivity(), interactorFactory);
        // The interactor accessor also serves as the InteractorAccessInvoker that
        // renderAccessState uses.
        accessInvoker = accessor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing savedInstanceState lets the component restore what saveState wrote to the bundle
        // before the fragment was recreated.
        mAccessorComponent.attachOwner(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy " + this);
        mAccessorComponent.releaseDetachables();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with setAccessor in onAttach, so the component drops the accessor it got from the
        // activity once the fragment is detached.
        mAccessorComponent.clearAccessor();
        LOG.d("onDetach " + this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle written here is the one onCreate later passes to attachOwner.
        mAccessorComponent.saveState(outState);
    }

    /**
     * Returns the same processor instance on every call.
     */
    protected EventProcessor getAccessProcessor() {
        return eventProcessor;
    }

    private final EventProcessor eventProcessor = new EventProcessor();

    /**
     * Runs this dialog's access events through its accessor component.
     */
    protected class EventProcessor {

        /**
         * Non-static inner class, so each call reaches the component of the fragment that created
         * it.
         */
        public void process(BaseAccessEvent<?, ?> event) {
            mAccessorComponent.dispatchEvent(event);
        }
    }
}
