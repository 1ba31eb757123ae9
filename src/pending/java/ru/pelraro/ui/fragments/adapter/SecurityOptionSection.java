/*
 * An AccountSettingsSection that holds one option item, given to the superclass as an immutable
 * single-element list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

public class SecurityOptionSection extends AccountSettingsSection {
    public SecurityOptionSection(Context context, OptionsAdapter.OptionItemInfo optionItemInfo) {
        super(context, Collections.singletonList(optionItemInfo));
    }
}
