package ru.pelraro.logic.usecase

/**
 * What the ads of a mail list go by: how many items the list shows and how many the server has.
 */
data class StateForAds(val itemsCount: Int, val countOnServer: Long)
