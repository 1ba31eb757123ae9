package ru.pelraro.ui.fragments.view;

/**
 * The root layout of a two-pane mail screen, which places its panes by whether a mail is open and
 * whether the side menu is usable.
 */
public interface RelativeLayoutPosition {

    void setMailSelected(boolean mailSelected);

    void setMenuEnabled(boolean menuEnabled);
}
