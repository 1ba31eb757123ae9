/*
 * Binds the interfaces the view models ask for to implementations, each built from the shared
 * dependencies it needs. Some bindings feed others in this module. providePromoPlateFactory
 * supplies the PromoFactory that providePromoPlateInteractor takes, and
 * providePromoSheetProviderFactory supplies providePromoSheetInteractor.
 * provideNotificationManager and provideSharedPreference supply providePushPromoInteractor. Since
 * no method here has a scope, a chained dependency is built afresh for each interactor that asks
 * for it. Dagger picks a binding by its return type, so the method names play no part in
 * injection.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractorImpl
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractorImpl
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor
import ru.pelraro.ui.folder.chooser.FolderChooserInteractorImpl
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractorImpl
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractorImpl
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactoryImpl
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractorImpl
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory
import ru.pelraro.ui.promosheet.PromoSheetProviderFactoryImpl
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractorImpl
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * The interactors of the Hilt view models. Unscoped: each view model gets its own interactor over
 * the shared singletons.
 */
@Module
@InstallIn(ViewModelComponent::class)
object ViewModelModule {

    @Provides
    fun provideCategoryFeedbackInteractor(
        dataManager: DataManager,
        analytics: MailAppAnalytics,
        @ApplicationContext context: Context
    ): MailCategoryFeedbackInteractor {
        return MailCategoryFeedbackInteractorImpl(dataManager, analytics, context)
    }

    /**
     * Needs only the data manager; each view model that injects it gets a new interactor.
     */
    @Provides
    fun provideConfirmMarSpamInteractor(dataManager: DataManager): ConfirmMarkSpamInteractor {
        return ConfirmMarkSpamInteractorImpl(dataManager)
    }

    /**
     * Data manager, network manager and analytics all come from the outer graph; only the
     * interactor is new.
     */
    @Provides
    fun provideDeleteAccountInteractor(
        dataManager: DataManager,
        networkManager: NetworkManager,
        analytics: MailAppAnalytics
    ): DeleteAccountInteractor {
        return DeleteAccountInteractorImpl(dataManager, networkManager, analytics)
    }

    @Provides
    fun provideEditNewMailInteractor(dataManager: DataManager): EditNewMailInteractor {
        return EditNewMailInteractorImpl(dataManager)
    }

    /**
     * SSLCertificatesManager comes from WebModule's singleton binding, so every feedback
     * interactor shares the one manager.
     */
    @Provides
    fun provideFeedbackInteractor(
        dataManager: DataManager,
        sslCertificatesManager: SSLCertificatesManager,
        configRepository: ConfigurationRepository
    ): FeedbackInteractor {
        return FeedbackInteractorImpl(dataManager, sslCertificatesManager, configRepository)
    }

    @Provides
    fun provideFilledMailInteractor(dataManager: DataManager): FilledMailInteractor {
        return FilledMailInteractorImpl(dataManager)
    }

    /**
     * Analytics and the data manager are shared; only the interactor is created per view model.
     */
    @Provides
    fun provideFolderChooserInteractor(dataManager: DataManager, analytics: MailAppAnalytics): FolderChooserInteractor {
        return FolderChooserInteractorImpl(dataManager, analytics)
    }

    /**
     * The data manager's own repository, so the view models see the folders it keeps.
     */
    @Provides
    fun provideFoldersRepository(dataManager: DataManager): FoldersRepository {
        return dataManager.foldersRepository
    }

    @Provides
    fun provideFoldersWatcherInteractor(dataManager: DataManager): FoldersWatcherInteractor {
        return FoldersWatcherInteractorImpl(dataManager)
    }

    @Provides
    fun provideLoginLogsInteractor(@ApplicationContext context: Context, dataManager: DataManager): LoginLogsInteractor {
        return LoginLogsInteractorImpl(context, dataManager)
    }

    /**
     * ContactDataManager and DataManager must both be bound in an enclosing component, or the
     * graph fails to compile.
     */
    @Provides
    fun provideMailViewInteractor(dataManager: DataManager, contactDataManager: ContactDataManager): MailViewInteractor {
        return MailViewInteractorImpl(dataManager, contactDataManager)
    }

    @Provides
    fun provideMarkOperationsInteractor(dataManager: DataManager): MarkOperationsInteractor {
        return MarkOperationsInteractorImpl(dataManager)
    }

    /**
     * NotificationManagerCompat.from wraps the system notification service for the given context.
     * Being unscoped, each injection gets a fresh wrapper.
     */
    @Provides
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

    /**
     * Consumed by providePromoPlateInteractor below; unscoped, so each plate interactor gets its
     * own PromoFactoryImpl.
     */
    @Provides
    fun providePromoPlateFactory(kasperskyInteractor: KasperskyInteractor, configRepository: ConfigurationRepository): PromoFactory {
        return PromoFactoryImpl(kasperskyInteractor, configRepository)
    }

    /**
     * The PromoFactory comes from providePromoPlateFactory, built anew for this call.
     */
    @Provides
    fun providePromoPlateInteractor(promoFactory: PromoFactory): PromoPlateInteractor {
        return PromoPlateInteractorImpl(promoFactory)
    }

    /**
     * Its PromoSheetProviderFactory comes from providePromoSheetProviderFactory below, created
     * just for this interactor.
     */
    @Provides
    fun providePromoSheetInteractor(
        promoSheetProviderFactory: PromoSheetProviderFactory,
        dataManager: DataManager
    ): PromoSheetInteractor {
        return PromoSheetInteractorImpl(promoSheetProviderFactory, dataManager)
    }

    /**
     * Six dependencies are passed by position. Context is the only qualified one, so a plain
     * unqualified Context binding would not satisfy it.
     */
    @Provides
    fun providePromoSheetProviderFactory(
        dataManager: DataManager,
        configRepository: ConfigurationRepository,
        accountManagerWrapper: AccountManagerWrapper,
        @ApplicationContext context: Context,
        smartSortManager: SmartSortManager,
        kasperskyInteractor: KasperskyInteractor
    ): PromoSheetProviderFactory {
        return PromoSheetProviderFactoryImpl(
            dataManager,
            configRepository,
            accountManagerWrapper,
            context,
            smartSortManager,
            kasperskyInteractor
        )
    }

    /**
     * Draws on two bindings of this module: the NotificationManagerCompat of
     * provideNotificationManager and the SharedPreferences of provideSharedPreference.
     */
    @Provides
    fun providePushPromoInteractor(
        @ApplicationContext context: Context,
        notificationManagerCompat: NotificationManagerCompat,
        sharedPreferences: SharedPreferences
    ): PushPromoInteractor {
        return PushPromoInteractorImpl(context, notificationManagerCompat, sharedPreferences)
    }

    /**
     * The default shared preferences, the ones the settings screens write.
     */
    @Provides
    fun provideSharedPreference(@ApplicationContext context: Context): SharedPreferences {
        // PreferenceManager names this file after the package, so every view model reads the same
        // preferences whichever context is passed.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Provides
    fun provideTranslateLetterInteractor(dataManager: DataManager, analytics: MailAppAnalytics): TranslateLetterInteractor {
        return TranslateLetterInteractorImpl(dataManager, analytics)
    }
}
