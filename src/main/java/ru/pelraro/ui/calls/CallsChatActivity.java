/*
 * Gives the chat page the cookie factory that Hilt injects into its field. The base class uses
 * that factory when it builds the web view interactor.
 */
package ru.pelraro.ui.calls;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * Chat page of the calls service.
 */
@AndroidEntryPoint
public class CallsChatActivity extends Hilt_CallsChatActivity {

    @Inject
    CookieKitFactory cookieKitFactory;

    @Override
    protected CookieKitFactory getCookieKitFactory() {
        return cookieKitFactory;
    }
}
