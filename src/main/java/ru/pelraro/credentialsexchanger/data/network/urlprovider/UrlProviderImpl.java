package ru.pelraro.credentialsexchanger.data.network.urlprovider;

import android.content.Context;

/**
 * The app's url provider, made by the Hilt modules of the VK ID screens and of the mini-apps.
 */
public class UrlProviderImpl implements UrlProvider {

    private final Context context;

    public UrlProviderImpl(Context context) {
        this.context = context.getApplicationContext();
    }
}
