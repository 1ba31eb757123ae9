package ru.pelraro.ui.addressbook.header;

import android.graphics.drawable.Drawable;

/**
 * An adapter whose rows are grouped under headers (the first letter of the address book): rows
 * with the same header id share one header, drawn beside the first of them.
 */
public interface AddressBookHeaderDecoratorAdapter<T> {

    int getHeaderPadding();

    int getHeaderType();

    int getHeaderId(int position);

    Drawable getHeaderDrawable(int position);
}
