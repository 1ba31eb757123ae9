/*
 * Exposes a search library to a host app. The nested Builder collects optional handlers, callbacks
 * and flags, and `build` turns them into an `AppModule` kept in a static companion field before
 * returning a new `Metasearch`. That module is the shared state: `getInteractor` and
 * `requireModule` read it, so `build` must run before either is called. A later `build` replaces
 * the module for every existing `Metasearch` instance, because instances hold no state of their
 * own.
 */
package ru.pelraro.search.metasearch

import android.annotation.SuppressLint
import android.app.Application
import java.util.ArrayList
import java.util.EnumSet
import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.common.log.Logger
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthProvider
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.interactor.MetasearchInteractor
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.di.AppModule
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.metasearch.ui.search.MetaSearchFragment
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * Silences the lint warning for the static `module` field, which holds a module built from the
 * application context.
 */
@SuppressLint("StaticFieldLeak")
class Metasearch private constructor() {

    /**
     * Every setter returns this same builder through `apply`, so calls chain. Anything left unset
     * reaches `AppModule` as null, false or an empty list.
     */
    class Builder {
        private var mailViewHolderFactoryProvider: MailViewHolderFactoryProvider? = null
        private var searchCacheProvider: SearchCacheProvider? = null
        private var openUrlHandler: OpenUrlHandler? = null
        private var actionHandler: ((String, String, String) -> Unit)? = null
        private var callbackHandler: ((String, String, Boolean) -> Unit)? = null
        private var advancedMailFiltersCallback: AdvancedMailFiltersCallback? = null

        // No setter exists for this handler, so it is always passed on as null.
        private var mailLetterHandler: ((SearchResultUi.MailLetter) -> Unit)? = null
        private var contactsCallsCallback: ContactsCallsCallback? = null
        private var debugEnabled: Boolean = false
        private var releaseMode: Boolean = false
        /**
         * Callbacks are kept in the order they were added, and adding the same callback twice
         * keeps both copies.
         */
        private val analyticsCallbacks: ArrayList<AnalyticsCallback> = ArrayList()

        fun setSearchCacheProvider(provider: SearchCacheProvider) =
            apply { searchCacheProvider = provider }

        fun setOpenUrlHandler(handler: OpenUrlHandler) = apply { openUrlHandler = handler }

        fun setActionHandler(handler: (String, String, String) -> Unit) = apply { actionHandler = handler }

        fun setEventHandler(handler: (String, String, Boolean) -> Unit) = apply { callbackHandler = handler }

        fun setMailViewHolderFactoryProvider(provider: MailViewHolderFactoryProvider) =
            apply { mailViewHolderFactoryProvider = provider }

        fun setAdvancedMailFiltersCallback(callback: AdvancedMailFiltersCallback) =
            apply { this.advancedMailFiltersCallback = callback }

        fun setContactsCallsCallback(callback: ContactsCallsCallback) =
            apply { this.contactsCallsCallback = callback }

        fun setDebug(enabled: Boolean) = apply { debugEnabled = enabled }

        /**
         * Release mode can only be switched on through this builder. There is no way to turn it
         * back off.
         */
        fun enableReleaseMode() = apply { releaseMode = true }

        /**
         * Unlike the other setters, this one stores nothing in the builder. It installs the logger
         * on the global `Log` right away, even if `build` is never called.
         */
        fun setLogger(logger: Logger) = apply { Log.setLogger(logger) }

        fun addAnalyticsCallback(callback: AnalyticsCallback) = apply { analyticsCallbacks.add(callback) }

        /**
         * Each call overwrites the companion `module`. Previously returned instances then also see
         * the new module, since they reach it through `requireModule`.
         */
        fun build(application: Application, authProvider: MetasearchAuthProvider): Metasearch {

            module = AppModule(
                appContext = application.applicationContext,
                metasearchAuthProvider = authProvider,
                mailViewHolderFactoryProvider = mailViewHolderFactoryProvider,
                searchCacheProvider = searchCacheProvider,
                openUrlHandler = openUrlHandler,
                actionHandler = actionHandler,
                callbackHandler = callbackHandler,
                advancedMailFiltersCallback = advancedMailFiltersCallback,
                mailLetterHandler = mailLetterHandler,
                contactsCallsCallback = contactsCallsCallback,
                debugEnabled = debugEnabled,
                releaseMode = releaseMode,
                analyticsCallbacks = analyticsCallbacks
            )
            return Metasearch()
        }
    }

    /**
     * Hands the arguments straight to `newInstance`. Nothing here reads the module.
     */
    fun createSearchFragment(capabilities: Set<Capability>, openedFrom: OpenedFrom): MetaSearchFragment {
        return MetaSearchFragment.newInstance(capabilities, openedFrom)
    }

    /**
     * Throws a NullPointerException, through `requireModule`, if no builder has run `build` yet.
     */
    fun getInteractor(): MetasearchInteractor {
        return requireModule().provideMetasearchInteractor()
    }

    companion object {
        private var module: AppModule? = null

        private val defaultCapabilities: Set<Capability> = EnumSet.of(
            Capability.MAIL_HISTORY,
            Capability.WEB_HISTORY,
            Capability.SUGGESTS,
            Capability.AUTO_COMPLETE_SUGGESTS,
            Capability.CONTACTS,
            Capability.SITES,
            Capability.SPELLCHECKER,
            Capability.CLOUD
        )

        /**
         * The `!!` turns a call made before `build` into a NullPointerException instead of
         * returning null.
         */
        fun requireModule() = module!!
    }
}
