/*
 * Contract for a push filter with a type, a Long id, an on/off state and a title, which can be
 * parcelled, serialized and identified by id. Type lists the filter categories. Each category
 * carries a string key and the resource id of the text shown when that category has no entries.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcelable;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;

public interface PushFilter extends Parcelable, Serializable, Identifier<Long> {

    Type getFilterType();

    @Override
    Long getId();

    boolean getState();

    String getTitle();

    @Override
    void setId(Long id);

    enum Type {
        SOCIAL("push_filtration_social_screen", R.string.push_filter_social_networks_not_found),
        SERVICE("push_filtration_coupon_screen", R.string.push_filter_coupon_services_not_found),
        FOLDER("push_filtration_folder_screen", R.string.push_filter_folders_not_found);

        private final String mKey;
        private final int mEmptyTitleId;

        Type(String key, int emptyTitleId) {
            mKey = key;
            mEmptyTitleId = emptyTitleId;
        }

        /**
         * Searches values() in order. For example, "push_filtration_folder_screen" gives FOLDER,
         * and an unknown key throws IllegalArgumentException instead of returning null.
         */
        public static Type fromKey(String switchKey) {
            for (Type type : values()) {
                if (type.mKey.equals(switchKey)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No support for this switchKey");
        }

        public int getEmptyTitleId() {
            return mEmptyTitleId;
        }

        public String getKey() {
            return mKey;
        }
    }

}
