package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

/**
 * The app-wall sections of the folders drawer. It starts without sections; they are given with
 * setSections once loaded.
 */
public class LeelooMyTargetSectionsAdapter extends MyTargetSectionsAdapter {

    public LeelooMyTargetSectionsAdapter(Context context) {
        super(context);
    }
}
