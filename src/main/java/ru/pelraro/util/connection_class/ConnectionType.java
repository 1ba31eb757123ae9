package ru.pelraro.util.connection_class;

/**
 * Which estimate of the connection quality is asked: the app's composite manager, or the
 * bandwidth library's estimate (through ConnectionClassManagerWrapper).
 */
public enum ConnectionType {
    COMPOSITE_CONNECTION,
    BANDWIDTH_CONNECTION
}
