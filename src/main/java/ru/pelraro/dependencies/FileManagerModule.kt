/*
 * Provides the file manager's analytics as one app-wide FileManagerAnalyticImpl over the injected
 * MailAnalytics.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.filemanager.FileManagerAnalytic
import ru.pelraro.filemanager.FileManagerAnalyticImpl

@Module
@InstallIn(SingletonComponent::class)
class FileManagerModule {

    /**
     * Declared in a class rather than an object, so Dagger instantiates the module in order to
     * call this method.
     */
    @Provides
    @Singleton
    fun provideFileManagerAnalytic(mailAnalytics: MailAnalytics): FileManagerAnalytic {
        return FileManagerAnalyticImpl(mailAnalytics)
    }
}
