package ru.pelraro.data.entities;

import ru.pelraro.data.entities.ad.AdsProvider;

/**
 * A provider is available when its binder factory is (the Facebook one needs the Facebook ads
 * feature); the ad server's own banners (RB_SERVER) stand for the others.
 */
public class AdsProviderRepositoryImpl implements AdsProviderRepository {

    @Override
    public boolean isProviderAvailable(AdsProvider.Type type) {
        return type.getBinderFactory().isAvailable();
    }

    @Override
    public AdsProvider.Type getDefaultProvider() {
        return AdsProvider.Type.RB_SERVER;
    }
}
