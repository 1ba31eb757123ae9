package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Acts on all the mail of whole folders.
 */
public interface MailBoxFolderManager {

    @NonNull
    Editor<? extends Editor<?>> edit(@NonNull List<MailBoxFolder> folders);
}
