package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * The list of the account's option sections (settings entries, services, ads sections); a
 * section with a caption gets a caption row above its items.
 */
public class OptionsAdapter extends SectionedListAdapter {

    public OptionsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getSectionView(String caption, int sectionIndex, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getContext().getResources().getDisplayMetrics()));
        header.setPadding(padding, padding / 2, padding, padding / 2);
        header.setText(caption);
        header.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
        return header;
    }

    /**
     * One option entry: what it does when chosen, its icon with the theme attributes that tint the
     * icon and its background, its title and the line under the title.
     */
    public static class OptionItemInfo {
        private final Runnable action;
        @DrawableRes
        private final int iconRes;
        @AttrRes
        private final int iconTint;
        @AttrRes
        private final int backgroundTint;
        @DrawableRes
        private final int endIconRes;
        @NonNull
        private final String title;
        @NonNull
        private final String message;

        public OptionItemInfo(Runnable action, @DrawableRes int iconRes, @NonNull String title) {
            this(action, iconRes, 0, 0, title, "");
        }

        public OptionItemInfo(Runnable action, @DrawableRes int iconRes, @AttrRes int iconTint,
                              @AttrRes int backgroundTint, @NonNull String title) {
            this(action, iconRes, iconTint, backgroundTint, title, "");
        }

        public OptionItemInfo(Runnable action, @DrawableRes int iconRes, @AttrRes int iconTint,
                              @AttrRes int backgroundTint, @NonNull String title, @NonNull String message) {
            this.action = action;
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.backgroundTint = backgroundTint;
            this.endIconRes = 0;
            this.title = title;
            this.message = message;
        }

        public Runnable getAction() {
            return action;
        }

        @DrawableRes
        public int getIconRes() {
            return iconRes;
        }

        @AttrRes
        public int getIconTint() {
            return iconTint;
        }

        @AttrRes
        public int getBackgroundTint() {
            return backgroundTint;
        }

        /**
         * No option built here has an icon at the end of its title, hence 0.
         */
        @DrawableRes
        public int getEndIconRes() {
            return endIconRes;
        }

        @NonNull
        public String getTitle() {
            return title;
        }

        @NonNull
        public String getMessage() {
            return message;
        }
    }
}
