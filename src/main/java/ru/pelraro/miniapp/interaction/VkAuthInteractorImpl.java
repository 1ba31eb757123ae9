/*
 * Answers the mini-app screens by reading two shared sources on each call, the VK auth library's
 * sign-in state and the current mini-app configuration, and forwards screen events to
 * MiniappAnalytics.
 */
package ru.pelraro.miniapp.interaction;

import android.content.Context;

import java.util.List;

import com.vk.auth.main.VkClientAuthLib;

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.miniapp.MiniappConfigurationKt;

/**
 * Made by MiniappModule with the exchanger of the mini-apps' url provider; the sign-in state is
 * the VK auth library's.
 */
public class VkAuthInteractorImpl implements VkAuthInteractor {

    private final MiniappAnalytics analytics;

    public VkAuthInteractorImpl(Context context, CredentialsExchanger credentialsExchanger, MiniappAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public boolean isVkLoggedIn() {
        // The state is read from the VK library on every call and is not cached, so a sign-in or
        // sign-out shows up at the next call.
        return VkClientAuthLib.INSTANCE.isLoggedIn();
    }

    @Override
    public List<String> getMiniapps() {
        // The configuration is read on each call, so a later setMiniappConfiguration is seen.
        // Until one is set, the list is empty.
        return MiniappConfigurationKt.getMiniappConfiguration().getMiniapps();
    }

    @Override
    public void onCatalogShown() {
        analytics.onCatalogShown();
    }

    @Override
    public void onMiniappOpened(String url) {
        analytics.onMiniappOpened(url);
    }
}
