/*
 * Reports each logout to an asserter, with the login and a log taken from the context.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;

public class AsserterLogoutObserver implements AuthAccessProcessor.LogoutObserver {
    private final Asserter asserter;

    public AsserterLogoutObserver(Context context) {
        // The asserter is created with the "logout" name, through createAsserterIfEnabled.
        this.asserter = Assertions.createAsserterIfEnabled(context, "logout");
    }

    @Override
    public void onLogout(String login, Context context) {
        // The report text is composed of a constant label, the login, and a log taken from the
        // given context.
        asserter.report("Logging out account", Descriptions.composite(Descriptions.constant("Profile data:"),
                Descriptions.constant(login),
                Descriptions.log(context)));

    }
}
