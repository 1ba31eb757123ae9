/*
 * Base dialog fragment that wires itself to its host activity. On attach it takes the activity's
 * accessors and result receiver, and it builds a presenter factory for subclasses. The accessor
 * holder and result receiver are obtained from the activity through CastUtils.checkedCastTo, so
 * the host is expected to implement both. Accessor state is held by an accessor component and an
 * access processor state: both get the accessor on attach, lose it on detach, and are offered to
 * visitors together. Raw activity results are turned into RequestCode values and passed to
 * onRequestResult.
 */
package ru.pelraro.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.accessevent.AccessProcessorStateImpl
import ru.pelraro.accessevent.AccessorComponentProvider
import ru.pelraro.accessevent.ExtendedAccessorComponent
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl
import ru.pelraro.accessevent.LifecycleImpl
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.utils.CastUtils

@AndroidEntryPoint
abstract class AbstractDialogAccessFragment : Hilt_AbstractDialogAccessFragment(),
    AccessStateVisitorAcceptor,
    AccessibilityErrorDelegateProvider,
    AccessorComponentProvider {

    /**
     * Set in onAttach, cleared in onDetach, and set again in onActivityCreated only if it is still
     * null at that point.
     */
    private var resultReceiver: ResultReceiverDialog.DialogResultReceiver? = null
    /**
     * presenterFactory and accessor are lateinit and first assigned in onAttach; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenterFactory: PresenterFactory
    protected lateinit var accessor: InteractorAccessInvoker

    /**
     * Read in onAttach after super.onAttach, where it is passed into the interactor factory.
     */
    @Inject
    lateinit var authOperationExecutor: AuthOperationExecutor

    private val accessorComponent = ExtendedAccessorComponentImpl(
        AbstractAccessFragmentCore::class.java
    )

    override fun getAccessorComponent(): ExtendedAccessorComponent = accessorComponent

    private val lifecycle = LifecycleImpl()

    private val accessProcessorState = AccessProcessorStateImpl()

    private fun getAccessorHolder(activity: Activity): AccessorHolder {
        return CastUtils.checkedCastTo(activity, AccessorHolder::class.java)
    }

    private fun getSimpleAccessor(activity: Activity): SimpleAccessor {
        return getAccessorHolder(activity).simpleAccessor
    }

    private fun getResultReceiverOf(activity: Activity): ResultReceiverDialog.DialogResultReceiver {
        return CastUtils.checkedCastTo(activity, ResultReceiverDialog.DialogResultReceiver::class.java)
    }

    /**
     * Does nothing by default; subclasses override it to receive results that already carry a
     * RequestCode.
     */
    open fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
    }

    private fun findResultReceiver(activity: Activity): ResultReceiverDialog.DialogResultReceiver {
        return getResultReceiverOf(activity)
    }

    private fun getInteractorAccessor(activity: Activity): InteractorAccessor {
        return getAccessorHolder(activity).interactorAccessor
    }

    override fun getErrorDelegate(): AccessibilityErrorDelegate? {
        return (activity as? AccessibilityErrorDelegateProvider)?.errorDelegate
    }

    /**
     * Visits the processor state first and then the accessor component, so one visitor sees both.
     */
    override fun acceptVisitor(visitor: AccessStateVisitorAcceptor.Visitor) {
        accessProcessorState.accept(visitor)
        accessorComponent.acceptVisitor(visitor)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps a receiver already set in onAttach and looks one up only when none is held.
        if (resultReceiver == null) {
            resultReceiver = findResultReceiver(
                requireActivity()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Converts the raw Int code with RequestCode.from before calling the hook.
        onRequestResult(
            RequestCode.from(requestCode),
            resultCode, data
        )
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The component and the processor state each get the simple accessor of the same activity.
        accessorComponent.setAccessor(getSimpleAccessor(activity))
        accessProcessorState.setAccessor(getSimpleAccessor(activity))
        resultReceiver = findResultReceiver(activity)
        accessor = getInteractorAccessor(activity)
        // The presenter and interactor factories are both built from the host activity; the
        // interactor factory also gets obtainers from this fragment, the activity's interactor
        // accessor and the auth executor.
        val fragmentActivity = requireActivity()
        presenterFactory = PresenterFactoryCreator.create(
            fragmentActivity,
            InteractorFactoryCreator.create(
                fragmentActivity,
                InteractorObtainers.from(this),
                getInteractorAccessor(activity),
                authOperationExecutor
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.onCreate(savedInstanceState)
    }

    /**
     * The lifecycle and detachables are released only after the framework's onDestroy has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.onDestroy()
        accessorComponent.releaseDetachables()
    }

    /**
     * Drops activity-bound references on detach; onAttach sets them again if the fragment is
     * attached once more.
     */
    override fun onDetach() {
        super.onDetach()
        resultReceiver = null
        accessProcessorState.clearAccessor()
        accessorComponent.clearAccessor()
    }

    /**
     * The lifecycle and the accessor component write into the same outState bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycle.onSaveInstanceState(outState)
        accessorComponent.saveState(outState)
    }
}
