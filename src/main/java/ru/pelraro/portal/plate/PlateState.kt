package ru.pelraro.portal.plate

/**
 * What a [PlateProvider] has to show on the empty mail list at a moment; its kinds are the
 * provider's own, the mail list only passes the latest one on to its adapter.
 */
interface PlateState
