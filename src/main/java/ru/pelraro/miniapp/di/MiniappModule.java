package ru.pelraro.miniapp.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.qualifiers.ApplicationContext;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl;
import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;
import ru.pelraro.miniapp.interaction.VkAuthInteractorImpl;

/**
 * What the mini-apps view models need; unscoped, so each view model gets its own.
 */
@Module
@InstallIn(ViewModelComponent.class)
public final class MiniappModule {

    private MiniappModule() {
    }

    @Provides
    public static UrlProvider provideUrlProvider(@ApplicationContext Context context) {
        return new UrlProviderImpl(context);
    }

    /**
     * The exchanger takes no url provider of its own yet; the mini-apps' one is kept apart from the
     * sign-in screens' by the component.
     */
    @Provides
    public static CredentialsExchanger provideCredentialsExchanger(UrlProvider urlProvider) {
        return new CredentialsExchanger();
    }

    @Provides
    public static VkAuthInteractor provideVkAuthInteractor(@ApplicationContext Context context,
            CredentialsExchanger credentialsExchanger, MiniappAnalytics analytics) {
        return new VkAuthInteractorImpl(context, credentialsExchanger, analytics);
    }
}
