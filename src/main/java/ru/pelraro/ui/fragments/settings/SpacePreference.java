package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * An empty, not selectable row of a given height that spaces out groups of preferences.
 */
public class SpacePreference extends Preference {

    private int height;

    public SpacePreference(Context context) {
        super(context);
        setSelectable(false);
        setEnabled(false);
    }

    /**
     * The height in pixels; the row is rebuilt with it.
     */
    public void setHeight(int height) {
        if (this.height != height) {
            this.height = height;
            notifyChanged();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View space = new View(getContext());
        space.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return space;
    }

    @Override
    protected void onBindView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
