package ru.pelraro.portal.app.adapter.auth;

/**
 * A source of the host's active account for the portal's apps (the AuthManager is one; its
 * active account is AuthManager.getActiveAccount).
 */
public interface ActiveLoginProvider {
}
