/*
 * Supplies the caller identification checkbox with its dependencies by overriding the checkbox
 * method of the shared settings factory. Each call resolves the analytics, the update period, the
 * caller identification service and a permission interactor from the application. It then asks
 * interactorObtainer for an instance keyed by the interactor class and the preference key, passing
 * a builder lambda that wires these values into CallerIdentSettingsInteractor.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import androidx.fragment.app.Fragment
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.setup.CallerIdentComponent
import ru.pelraro.march.pechkin.getFromComponent
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class CallerIdentSettingsInteractorFactory(
    private val fragment: Fragment
) : ItemsInteractorFactoryImpl(fragment) {

    override fun createCheckboxInteractor(
        prefKey: String,
        defaultValue: Boolean
    ): CheckboxInteractor {
        // requireActivity throws if the fragment is not attached to an activity, so this method
        // must run while it is.
        val application = fragment.requireActivity().application
        val permissionInteractor = PermissionInteractorFactory(
            application,
            interactorObtainer
        ).create()
        val analytics: CallerIdentificationAnalytics = application.getFromComponent(
            CallerIdentComponent::class,
            CallerIdentComponent::analytics
        )
        // The period is read from the component's config and later passed to caller identification
        // as hours.
        val updatePeriod = application.getFromComponent(
            CallerIdentComponent::class,
            CallerIdentComponent::config
        ).getUpdatePeriod()
        val callerIdentification: CallerIdentification = application.getFromComponent(
            CallerIdentComponent::class,
            CallerIdentComponent::callerIdentification
        )
        // Both preferences and interactorObtainer come from the base factory; the lambda reads
        // preferences only when it is run.
        return interactorObtainer.obtain(
            CallerIdentSettingsInteractor::class.java,
            prefKey
        ) {
            CallerIdentSettingsInteractor(
                sharedPref = preferences,
                prefKey = prefKey,
                defaultValue = defaultValue,
                permissionManager = permissionInteractor,
                analytics = analytics,
                updatePeriod = updatePeriod,
                callerIdentification = callerIdentification
            )
        }
    }
}
