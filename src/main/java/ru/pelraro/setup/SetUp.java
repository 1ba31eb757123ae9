package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * One step of the application's start, run once from MailApplication.onCreate.
 */
public interface SetUp {
    void initialize(MailApplication application);
}
