package ru.pelraro.calls.model;

/**
 * The calls part of the configuration: the feature itself, its entry points (popup, account menu)
 * and peer-to-peer calls in each direction.
 */
public interface CallsConfig {

    boolean isEnabled();

    boolean isPopupEnabled();

    boolean isAccountMenuEnabled();

    boolean isP2pIncomingEnabled();

    boolean isP2pOutgoingEnabled();
}
