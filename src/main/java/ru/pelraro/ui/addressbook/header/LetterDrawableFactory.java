package ru.pelraro.ui.addressbook.header;

import android.graphics.drawable.Drawable;

/**
 * Makes the drawable of an address book header: its letter.
 */
public interface LetterDrawableFactory {

    Drawable createDrawable(String letter);
}
