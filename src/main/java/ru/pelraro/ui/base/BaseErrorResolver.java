package ru.pelraro.ui.base;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.FolderPasswordDialogHost;

/**
 * The screen side of access resolution: what the base view asks of its activity while access
 * problems (permissions, locked folders, pending events) are being resolved.
 */
public interface BaseErrorResolver extends FolderPasswordDialogHost {

    boolean isAccessAllowed();

    void onAccessResolved();

    void processPendingAccess();

    void onErrorDismissed();

    void startRequestPermissions(List<Permission> permissions);

    void openFolder(@Nullable MailBoxFolder folder);

    int getOrientation();

    void cancelAccess();
}
