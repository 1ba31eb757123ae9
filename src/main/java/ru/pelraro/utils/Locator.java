package ru.pelraro.utils;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's service registry: one per application context. Services are registered under
 * a class and found by it.
 */
public class Locator {

    private static final Map<Context, Locator> sLocators = new WeakHashMap<>();

    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    /**
     * The locator of the application the given context belongs to.
     */
    public static Locator from(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (sLocators) {
            Locator locator = sLocators.get(appContext);
            if (locator == null) {
                locator = new Locator();
                sLocators.put(appContext, locator);
            }
            return locator;
        }
    }

    public static <T> T locate(Context context, Class<T> clazz) {
        return from(context).locate(clazz);
    }

    /**
     * Registers the service under the class, replacing any registered before.
     */
    public <T> void register(Class<T> clazz, T service) {
        mServices.put(clazz, service);
    }

    /**
     * @throws IllegalStateException when nothing is registered under the class
     */
    public <T> T locate(Class<T> clazz) {
        Object service = mServices.get(clazz);
        if (service == null) {
            throw new IllegalStateException("No service registered for " + clazz.getName());
        }
        return clazz.cast(service);
    }
}
