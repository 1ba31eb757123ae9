/*
 * Turns the parameters an alert builder collected into a kit AlertDialog. Below Lollipop the whole
 * job goes to PreLollipopDialogCreator. From Lollipop on, the params are copied onto an AppCompat
 * alert builder whose theme is resolved through AlertDialogImpl.resolveThemeId. The built dialog
 * is then wrapped in AppCompatAlertDialog, which passes each kit call on to it. The returned
 * dialog is built but not yet shown; callers show it through the wrapper.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Picks the dialog for the platform: before Lollipop the kit's own layout, from Lollipop on the
 * AppCompat alert dialog, which already has the platform's look.
 */
public class AutoAlertDialogCreator implements AlertDialogCreator {

    @Override
    public AlertDialog create(int themeResId, AlertController.AlertParams params) {
        // The SDK check runs on each call, so one creator serves every platform; older ones get
        // the kit layout instead of AppCompat's.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new PreLollipopDialogCreator().create(themeResId, params);
        }
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(params.context, AlertDialogImpl.resolveThemeId(params.context, themeResId))
                        .setTitle(params.title)
                        .setMessage(params.message)
                        .setCancelable(params.cancelable)
                        .setOnCancelListener(params.onCancelListener);
        // A drawable icon wins over a resource id, and an id of 0 counts as no icon, so with
        // neither set the builder gets no icon.
        if (params.icon != null) {
            builder.setIcon(params.icon);
        } else if (params.iconId != 0) {
            builder.setIcon(params.iconId);
        }
        // Each button is added only when it has text; a listener given without text is dropped.
        // Text with a null listener still adds the button.
        if (params.positiveButtonText != null) {
            builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            builder.setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        }
        if (params.neutralButtonText != null) {
            builder.setNeutralButton(params.neutralButtonText, params.neutralButtonListener);
        }
        if (params.contentView() != null) {
            builder.setView(params.contentView());
        }
        // Only the first matching case applies, in this order: single-choice items, single-choice
        // adapter, plain items, plain adapter. So items win over an adapter when both are set. For
        // example, isSingleChoice with both set gives a single-choice list of the items with
        // checkedItem marked. The same onClickListener serves both list kinds.
        if (params.isSingleChoice && params.items != null) {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.onClickListener);
        } else if (params.isSingleChoice && params.adapter != null) {
            builder.setSingleChoiceItems(params.adapter, params.checkedItem, params.onClickListener);
        } else if (params.items != null) {
            builder.setItems(params.items, params.onClickListener);
        } else if (params.adapter != null) {
            builder.setAdapter(params.adapter, params.onClickListener);
        }
        // builder.create() builds the dialog without showing it; every kit call on the returned
        // wrapper goes to that one AppCompat dialog.
        return new AppCompatAlertDialog(builder.create());
    }

    /**
     * The kit's {@link AlertDialog} over an AppCompat alert dialog.
     */
    private static class AppCompatAlertDialog implements AlertDialog {
        /**
         * The wrapped AppCompat dialog, given once in the constructor and never replaced.
         */
        private final androidx.appcompat.app.AlertDialog dialog;

        AppCompatAlertDialog(androidx.appcompat.app.AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void cancel() {
            dialog.cancel();
        }

        @Override
        public void dismiss() {
            dialog.dismiss();
        }

        @Override
        public Dialog getDialog() {
            return dialog;
        }

        @Override
        public Button getButton(int whichButton) {
            // AppCompat returns null when the dialog has no such button.
            return dialog.getButton(whichButton);
        }

        @Override
        public Context getContext() {
            return dialog.getContext();
        }

        @Override
        public ListView getListView() {
            return dialog.getListView();
        }

        @Override
        public void setTitle(CharSequence title) {
            dialog.setTitle(title);
        }

        @Override
        public TextView getTitleView() {
            // AppCompat's alert layout gives the title the id alertTitle, and the cast expects a
            // TextView there. The result can be null until the dialog's content has been set up.
            return (TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        }

        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }

        @Override
        public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
            dialog.setButton(whichButton, text, listener);
        }

        @Override
        @Deprecated
        public void setButton(CharSequence text, OnClickListener listener) {
            // The one-button form always sets the positive button.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
        }

        @Override
        public void setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
        }

        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
        }

        @Override
        public void setMessage(CharSequence message) {
            dialog.setMessage(message);
        }

        @Override
        public void setIcon(int resId) {
            dialog.setIcon(resId);
        }

        @Override
        public void setOnCancelListener(OnCancelListener onCancelListener) {
            dialog.setOnCancelListener(onCancelListener);
        }

        @Override
        public void setOnDismissListener(OnDismissListener onDismissListener) {
            dialog.setOnDismissListener(onDismissListener);
        }

        @Override
        public void setOnShowListener(OnShowListener onShowListener) {
            dialog.setOnShowListener(onShowListener);
        }

        @Override
        public void show() {
            dialog.show();
        }
    }
}
