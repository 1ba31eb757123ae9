package ru.pelraro.miniapp.interaction;

import java.util.List;

/**
 * What the mini-apps screens need: the mini-apps offered, whether the user is signed in to VK
 * (which the mini-apps run under), and the screens' events.
 */
public interface VkAuthInteractor {

    boolean isVkLoggedIn();

    /**
     * The urls of the mini-apps the configuration offers.
     */
    List<String> getMiniapps();

    void onCatalogShown();

    void onMiniappOpened(String url);
}
