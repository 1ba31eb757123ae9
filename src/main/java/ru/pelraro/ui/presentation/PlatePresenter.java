package ru.pelraro.ui.presentation;

import android.graphics.drawable.Drawable;

import ru.pelraro.logic.content.Permission;

/**
 * Chooses the promo plate to show over the mail list and handles what the user does with it.
 */
public interface PlatePresenter {

    /**
     * Picks and shows the first plate whose rules allow it.
     */
    void onCreate();

    /**
     * The plate came on screen.
     */
    void onShown();

    /**
     * The secondary button: later.
     */
    void onPostponed();

    /**
     * The plate was closed or swiped away.
     */
    void onAbandoned();

    /**
     * The primary button.
     */
    void onConfirmed();

    /**
     * Where the picture of a plate comes from.
     */
    enum ImageInfo {
        NONE,
        AVATAR,
        URL,
        DRAWABLE
    }

    /**
     * Where plates are shown: at the head of the list, or in a sheet from the bottom.
     */
    interface View {
        void showHeaderPlate(PlateViewModel plate);

        void showPopupPlate(PlateViewModel plate);

        void hidePlate();
    }

    /**
     * Tells whether the app holds a permission a plate asks for.
     */
    interface PermissionsDelegate {
        boolean hasPermission(Permission permission);
    }

    /**
     * What a plate shows.
     */
    interface PlateViewModel {

        String getType();

        CloseButton getCloseButton();

        TextInfo getHeader();

        TextInfo getText();

        TextInfo getTextAccent();

        TextButton getPrimaryButton();

        TextButton getSecondaryButton();

        boolean isImagePresentation();

        ImageInfo getImageInfo();

        Drawable getImage();

        String getImageUrl();

        String getAvatar();

        int getBackgroundColor();

        interface Button {

            ButtonAction getAction();

            /**
             * What pressing the button tells the presenter.
             */
            interface ButtonAction {
                void execute(PlatePresenter platePresenter);
            }
        }

        interface CloseButton extends Button {
            int getFillColor();

            int getCrossColor();
        }

        interface TextInfo {
            int getColor();

            String getText();

            String getFormattedText();
        }

        interface TextButton extends Button {
            int getFillColor();

            int getTextColor();

            String getTitle();
        }
    }
}
