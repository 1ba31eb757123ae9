package ru.pelraro.miniapp;

/**
 * Events of the mini-apps screens.
 */
public interface MiniappAnalytics {

    void onCatalogShown();

    void onMiniappOpened(String url);

    /**
     * The VK sign-in a mini-app asked for ended; success tells how.
     */
    void onVkAuthResult(boolean success);
}
