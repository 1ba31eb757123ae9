package ru.pelraro.ads

import ru.pelraro.ads.model.entity.AdProviderEntity

/**
 * Labels a provider by its type's enum constant name only, ignoring placementId.
 */
internal object ProviderNameLabel : (AdProviderEntity) -> CharSequence {
    /**
     * Invoked for a received element.
     * The intended result is a string representation of the received element.
     */
    override fun invoke(value: AdProviderEntity): CharSequence {
        return value.type.name
    }
}
