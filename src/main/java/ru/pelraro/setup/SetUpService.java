package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

/**
 * A setup step that creates one service and registers it in the application's Locator under the
 * given class.
 */
public abstract class SetUpService<T> implements SetUp {

    private final Class<T> serviceClass;

    protected SetUpService(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public abstract T createService(MailApplication application);

    @Override
    public void initialize(MailApplication application) {
        Locator.from(application).register(serviceClass, createService(application));
    }
}
