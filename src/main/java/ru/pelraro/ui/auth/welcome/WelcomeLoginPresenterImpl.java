/*
 * Chooses the welcome icon from the app configuration when the view is created, and turns close
 * into the view's dismiss.
 */
package ru.pelraro.ui.auth.welcome;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;

public class WelcomeLoginPresenterImpl implements WelcomeLoginPresenter {
    private final Context context;
    private final WelcomeLoginPresenter.View view;

    public WelcomeLoginPresenterImpl(WelcomeLoginPresenter.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Read on every call with no caching, so the value comes from the configuration as it stands
     * at each onViewCreated.
     */
    private IconType loadIconType() {
        return ConfigurationRepository.getRepository(this.context).getConfiguration().getWelcomeLoginConfig().getIconType();
    }

    @Override
    public void close() {
        this.view.dismiss();
    }

    @Override
    public void onViewCreated() {
        this.view.showIcon(loadIconType());
    }
}
