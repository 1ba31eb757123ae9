package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;

/**
 * Acts on meta threads (the grouped categories of a mailbox) and finds them by folder.
 */
public interface MetaThreadManager {

    @NonNull
    Editor<? extends Editor<?>> edit(@NonNull List<MetaThread> metaThreads);

    @Nullable
    MetaThread findMetaThread(@NonNull String login, long folderId);
}
