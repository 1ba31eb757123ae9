package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import net.consentmanager.sdk.CMPConsentTool

/**
 * Gives the consent tool to code that Hilt does not inject.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ConsentEntryPoint {

    fun consentTool(): CMPConsentTool
}
