/*
 * A Component interface whose default init just delegates to the inherited Component
 * implementation.
 */
package ru.pelraro.setup

import ru.pelraro.march.pechkin.AppInjectionContext
import ru.pelraro.march.pechkin.Component

interface AppStatisticSenderComponent : Component {
    override fun runDefaultInit(context: AppInjectionContext) {
        super.runDefaultInit(context)
    }
}
