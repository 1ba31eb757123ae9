/*
 * The contract between the file picker screen and its presenter: View, PermissionValidator and
 * EditStateInfoProvider are the callbacks the presenter uses, and the outer methods carry the
 * screen's lifecycle and user events. The fragment calls onShow and then restoreState while
 * creating its view, onSaveState before the superclass saves, and onDestroy when its view is
 * destroyed.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.os.Bundle;
import android.widget.ImageView;

import java.util.List;

import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.logic.content.Permission;

public interface FilePickerPresenter {
    /**
     * Screen operations the presenter drives, such as switching to the selection panel and
     * scrolling to a thumbnail.
     */
    interface View {
        void setThumbnailsVisible(boolean visible);

        void setSelectedThumbnail(final int position);

        void showPermissionError(Permission permission);

        void showSelectionInfo(SelectionInfoViewModel selectionInfoViewModel);

        void showThumbnails(List<ThumbnailViewModel> listOfThumbnails);

        void scrollToThumbnail(int selectedThumbnail);

        void hideAttachPanel();
    }

    interface PermissionValidator {
        boolean isPermissionBlocked(Permission permission);
        void requestPermission(Permission permission);
    }

    /**
     * Read-only details of the mail being edited, which the fragment takes from its arguments.
     */
    interface EditStateInfoProvider {
        String getLogin();
        String getMessageType();
        boolean isScheduledMessage();
        boolean hasMoneyAttaches();
    }

    void restoreState(final Bundle savedInstanceState);

    <T extends ImageView> void loadThumbnail(ThumbnailViewModel item,
                                             final T imageView,
                                             final int width,
                                             final int height,
                                             final ThumbnailLoadCallback callback);

    /**
     * The fragment calls this both from the attach button and from a press above the panel.
     */
    void onAttachClicked();

    void onDialogDismissed();

    void onPermissionsResult(final String[] permissions, final int[] grantResults);

    void onSelectionChanged();

    void onPanelHidden();

    void onPanelShown();

    void onResume();

    void onPermissionRequested();

    void onCancelClicked();

    void onThumbnailsReady();

    void onAttachmentsCleared();

    void selectThumbnail(int position);

    void onDestroy();

    void onSaveState(Bundle outState);

    void onShow();
}
