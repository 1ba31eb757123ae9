/*
 * Shows a list of menu items as an ArraySelectionDialog that is cancelled by touching outside it.
 * Creator collects Items in insertion order plus an optional title and packs them into the dialog
 * arguments; the chosen Item is later recovered from a result Intent by getItemFromIntent.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebViewMenu extends ArraySelectionDialog {

    private static final String ITEM_KEY = "extra_item_click_action";

    /**
     * Returns null when the intent has no such extra; an extra of another type fails the cast with
     * ClassCastException.
     */
    public static Item getItemFromIntent(Intent intentFromResultReceiver) {
        return (Item) intentFromResultReceiver.getSerializableExtra(ITEM_KEY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Immutable menu entry; its label is looked up from the string resource only when
     * toString(Context) is called, and it reports no tag and an icon id of 0.
     */
    public static class Item implements ActionEnum, Serializable {

        private final int mId;
        private final int mResId;
        private final String mExtra;
        private final int mType;

        private Item(int id, int resId, String extra, int type) {
            mId = id;
            mResId = resId;
            mExtra = extra;
            mType = type;
        }

        @Override
        public int getId() {
            return mId;
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(mResId);
        }

        public String getExtra() {
            return mExtra;
        }

        @Override
        public String getTag(Context context) {
            return null;
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        public int getType() {
            return mType;
        }

    }

    public static class Creator {

        private List<Item> items;

        private String title;

        public Creator() {
            items = new ArrayList<>();
        }

        public void addItem(int id, @StringRes int resId, String extra, int type) {
            items.add(new Item(id, resId, extra, type));
        }

        /**
         * Each call makes a new dialog and bundle, but the item list is kept, so a later call
         * includes every item added so far.
         */
        public ArraySelectionDialog create() {
            final WebViewMenu dialog = new WebViewMenu();
            dialog.setArguments(buildArguments());
            return dialog;
        }

        protected Bundle buildArguments() {
            Bundle arguments = new Bundle();
            // toArray yields an Object[] of Serializable Items, so the whole list fits in the
            // Bundle; a Creator with no items gives an empty array.
            arguments.putSerializable("actions", items.toArray());
            if (title != null) {
                arguments.putString("title_string", title);
            }
            return arguments;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
