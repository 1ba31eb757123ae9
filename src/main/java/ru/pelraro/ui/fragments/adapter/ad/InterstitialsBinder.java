package ru.pelraro.ui.fragments.adapter.ad;

/**
 * A full-screen ad of one provider: load fetches it, show puts it on screen once loaded, cancel
 * drops a load that is no longer wanted.
 */
public interface InterstitialsBinder {

    void load();

    void show();

    void cancel();
}
