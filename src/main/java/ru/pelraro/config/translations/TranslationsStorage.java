package ru.pelraro.config.translations;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Where translations are kept (on the device or on the server): a command that reads them and one
 * that stores a copy.
 */
public interface TranslationsStorage {

    Command<?, Translations> createCommand();

    Command<?, Boolean> createSaveCommand(Translations translations);
}
