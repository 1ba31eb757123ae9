package ru.pelraro.libverify.platform.core;

/**
 * Log sink of the verification platform services.
 */
public interface ILog {

    void v(String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable error);
}
