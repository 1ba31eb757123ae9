/*
 * Creates the access event that loads real folders for a dialog fragment, handing the creation to
 * the fragment's accessor component.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;

import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public class EventFactoryImpl implements EventFactory {


    @Override
    public <T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver> LoadRealFoldersEvent<T> loadRealFolders(T owner,
            String folderOwner) {
        // The lambda builds the event from the folder owner and the fragment, and the key it
        // receives is ignored by buildLoadFoldersEvent. The result is cast to the caller's type
        // without a check.
        return (LoadRealFoldersEvent) owner.getAccessorComponent().executeAccessEvent(owner, LoadRealFoldersEvent.class, null,
                (fragment, key) -> createLoadFoldersEvent(folderOwner, fragment, key));
    }

    public static LoadRealFoldersEvent createLoadFoldersEvent(String foldersOwner, AbstractAccessDialogFragment fragment, Serializable key) {
        return buildLoadFoldersEvent(foldersOwner, fragment, key);
    }

    private static LoadRealFoldersEvent buildLoadFoldersEvent(String foldersOwner, AbstractAccessDialogFragment fragment, Serializable key) {
        return new LoadRealFoldersEvent(fragment, foldersOwner);
    }
}
