package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.view.View;

/**
 * A checkbox row whose checkbox can be hidden; while hidden, a click does not toggle the state and
 * only reaches the click listener.
 */
public class MailCheckboxPreference extends CheckBoxPreference {

    private boolean checkboxVisible = true;

    public MailCheckboxPreference(Context context) {
        super(context);
    }

    public void setCheckboxVisible(boolean visible) {
        if (checkboxVisible != visible) {
            checkboxVisible = visible;
            notifyChanged();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkbox = view.findViewById(android.R.id.checkbox);
        if (checkbox != null) {
            checkbox.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onClick() {
        if (checkboxVisible) {
            super.onClick();
        }
    }
}
