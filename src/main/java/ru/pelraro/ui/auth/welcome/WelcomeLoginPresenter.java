/*
 * Contract between the welcome screen and its presenter, with callbacks in both directions.
 */
package ru.pelraro.ui.auth.welcome;

public interface WelcomeLoginPresenter {

    public interface View {
        void dismiss();

        void showIcon(IconType iconType);
    }

    void close();

    void onViewCreated();
}
