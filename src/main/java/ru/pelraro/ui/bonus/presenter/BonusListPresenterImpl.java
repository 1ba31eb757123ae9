package ru.pelraro.ui.bonus.presenter;

import android.content.Context;

/**
 * Holds the bonus list screen and the application context it works in.
 */
public class BonusListPresenterImpl implements BonusListPresenter {

    private final View view;
    private final Context context;

    public BonusListPresenterImpl(View view, Context context) {
        this.view = view;
        this.context = context.getApplicationContext();
    }

    protected View getView() {
        return view;
    }

    protected Context getContext() {
        return context;
    }
}
