package ru.pelraro.data.entities;

import android.content.Context;

/**
 * A row of an account chooser: the address it shows and whether mail can be sent from it now.
 */
public interface ArrayAdapterEntity {

    String getLabel();

    boolean isEnabled(Context context);
}
