package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Dialog that can show a title, a message, a list of items, custom views and buttons.
 */
public interface AlertDialog extends DialogInterface {

    @Override
    public void cancel();

    @Override
    public void dismiss();

    /**
     * Returns the underlying {@link Dialog}.
     */
    public Dialog getDialog();

    /**
     * Returns the {@link Button} specified by {@code whichButton} from this dialog.
     * @param whichButton the identifier of the button that should be returned,
     *                    for example {@link #BUTTON_POSITIVE}.
     * @return The button from the dialog.
     */
    public Button getButton(int whichButton);

    public Context getContext();

    /**
     * Gets the list view used in this dialog.
     *
     * @return The {@link ListView} from the dialog.
     */
    public ListView getListView();

    /**
     * Sets the title to display in the dialog.
     */
    public void setTitle(CharSequence title);

    /**
     * Gets the title view used in this dialog.
     *
     * @return The {@link TextView} displaying the title of the dialog
     * as passed to {@link #setTitle(CharSequence)}.
     */
    public TextView getTitleView();

    public boolean isShowing();

    public void setButton(int whichButton, CharSequence text, OnClickListener listener);

    @Deprecated
    public void setButton(CharSequence text, OnClickListener listener);

    public void setCancelable(boolean cancelable);

    public void setCanceledOnTouchOutside(boolean cancel);

    /**
     * Set the message to display.
     *
     * @param message The message to display in the dialog.
     */
    public void setMessage(CharSequence message);

    public void setIcon(int resId);

    public void setOnCancelListener(OnCancelListener onCancelListener);

    public void setOnDismissListener(OnDismissListener onDismissListener);

    public void setOnShowListener(OnShowListener onShowListener);

    public void show();

    /**
     * Collects dialog parameters in a themed context and hands them to a creator to build the
     * dialog.
     */
    public static class Builder {
        /**
         * Holds every value set through the builder; create, createWith and show all read this
         * same object, so building twice shares the settings.
         */
        private final AlertController.AlertParams mAlertParams;
        private int themeResId;

        /**
         * Zero is below the real resource ID range, so the theme comes from the context's
         * alertDialogTheme attribute.
         */
        public Builder(Context context) {
            this(context, AlertDialogImpl.resolveThemeId(context, 0));
        }

        /**
         * The context is wrapped with the resolved theme, but the raw themeResId is kept and
         * passed to creators, which may resolve it again.
         */
        public Builder(Context context, int themeResId) {
            mAlertParams = new AlertController.AlertParams(new ContextThemeWrapper(
                    context, AlertDialogImpl.resolveThemeId(context, themeResId)));
            this.themeResId = themeResId;
        }

        /**
         * @return the themed context used by this builder
         */
        public Context getContext() {
            return mAlertParams.context;
        }

        /**
         * Set the title using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int titleId) {
            // Text is resolved from the themed context at call time, so a later locale or
            // configuration change is not picked up.
            mAlertParams.title = mAlertParams.context.getText(titleId);
            return this;
        }

        /**
         * Set the title displayed in the {@link Dialog}.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(CharSequence title) {
            mAlertParams.title = title;
            return this;
        }

        /**
         * Set the message to display using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(int messageId) {
            mAlertParams.message = mAlertParams.context.getText(messageId);
            return this;
        }

        /**
         * Set the message to display.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(CharSequence message) {
            mAlertParams.message = message;
            return this;
        }

        /**
         * Sets a custom view to be the contents of the alert dialog.
         *
         * @param view The view to use as the contents of the alert dialog.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setView(View view) {
            mAlertParams.view = view;
            return this;
        }

        /**
         * Stores a resource id; setIcon with a drawable stores a separate field, so both may be
         * set at once.
         */
        public Builder setIconId(int resId) {
            mAlertParams.iconId = resId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mAlertParams.icon = icon;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param textId   The resource id of the text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            mAlertParams.positiveButtonText = mAlertParams.context.getText(textId);
            mAlertParams.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param text     The text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            mAlertParams.positiveButtonText = text;
            mAlertParams.positiveButtonListener = listener;
            return this;
        }

        /**
         * Stores the negative text from a resource, as the positive and neutral setters do.
         */
        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            mAlertParams.negativeButtonText = mAlertParams.context.getText(textId);
            mAlertParams.negativeButtonListener = listener;
            return this;
        }

        /**
         * Set a DialogInterface.OnCancelListener on the dialog.
         *
         * @param onCancelListener
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mAlertParams.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Text is resolved from a resource through the themed context.
         */
        public Builder setNeutralButton(int textId, final OnClickListener listener) {
            mAlertParams.neutralButtonText = mAlertParams.context.getText(textId);
            mAlertParams.neutralButtonListener = listener;
            return this;
        }

        /**
         * Takes text directly instead of a resource id.
         */
        public Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
            mAlertParams.neutralButtonText = text;
            mAlertParams.neutralButtonListener = listener;
            return this;
        }

        /**
         * Always uses the automatic creator; use createWith to pick a different one.
         */
        public AlertDialog create() {
            // Context has already been wrapped with the appropriate theme.
            AutoAlertDialogCreator creator = new AutoAlertDialogCreator();
            final AlertDialog dialog = creator.create(themeResId, mAlertParams);
            return dialog;
        }

        /**
         * The creator receives the same parameters, so later builder calls still affect dialogs
         * created afterwards from this builder.
         */
        public AlertDialog createWith(AlertDialogCreator creator) {
            return creator.create(themeResId, mAlertParams);
        }

        /**
         * Creates and shows at once; the returned dialog is already showing.
         */
        public AlertDialog show() {
            final AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Set the items to be displayed in the dialog as the content,
         * you will be notified of the
         * selected item via the supplied listener.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            // Shares the click listener slot with setAdapter and setSingleChoiceItems, so the last
            // call wins.
            mAlertParams.items = items;
            mAlertParams.onClickListener = listener;
            return this;
        }

        /**
         * Set the {@link ListAdapter} to be used in this dialog together with a
         * listener to be invoked when an element in the {@link ListAdapter} is
         * clicked.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            mAlertParams.adapter = adapter;
            mAlertParams.onClickListener = listener;
            return this;
        }

        /**
         * Set an additional custom view to be displayed in the dialog.
         *
         * @param view The view to display.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setCustomView(View view) {
            // Also clears any explicit view spacing that was set before.
            mAlertParams.customView = view;
            mAlertParams.viewSpacingSpecified = false;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setCancelable(boolean cancelable) {
            mAlertParams.cancelable = cancelable;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of
         * the selected item via the supplied listener. The list shows a single checked item.
         *
         * @param items        the items to be displayed.
         * @param checkedItem  specifies which item is checked.
         * @param listener     notified when an item on the list is clicked.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            final OnClickListener listener) {
            // Replaces earlier items and listener; checkedItem picks the item shown as checked.
            mAlertParams.items = items;
            mAlertParams.onClickListener = listener;
            mAlertParams.checkedItem = checkedItem;
            mAlertParams.isSingleChoice = true;
            return this;
        }

        /**
         * Enables recycling of list views on measure.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder enableRecycleOnMeasure() {
            mAlertParams.recycleOnMeasure = true;
            return this;
        }
    }
}
