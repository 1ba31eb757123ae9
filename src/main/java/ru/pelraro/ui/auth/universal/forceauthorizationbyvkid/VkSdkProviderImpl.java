/*
 * Stores the Context given to its constructor; it declares no other members.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import android.content.Context;

/**
 * Made by AuthViewModelModule.
 */
public class VkSdkProviderImpl implements VkSdkProvider {

    private final Context context;

    public VkSdkProviderImpl(Context context) {
        this.context = context;
    }
}
